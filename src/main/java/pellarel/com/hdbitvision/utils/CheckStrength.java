package pellarel.com.hdbitvision.utils;

/**
 * Rates a password by its length and the kinds of characters it mixes.
 */
public class CheckStrength {

    public enum LEVEL {
        EASY, MIDIUM, STRONG, VERY_STRONG, EXTREMELY_STRONG
    }

    /**
     * Score: one point per character kind used (digit, lower case, upper case, other), plus one
     * for 8 or more characters and one more for 16 or more. Fewer than 6 characters is always
     * EASY. Scores 0-2 EASY, 3 MIDIUM, 4 STRONG, 5 VERY_STRONG, 6 EXTREMELY_STRONG.
     */
    public static LEVEL getPasswordLevel(String password) {
        if (password == null || password.length() < 6) {
            return LEVEL.EASY;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int score = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (password.length() >= 8) {
            score++;
        }
        if (password.length() >= 16) {
            score++;
        }
        if (score <= 2) {
            return LEVEL.EASY;
        } else if (score == 3) {
            return LEVEL.MIDIUM;
        } else if (score == 4) {
            return LEVEL.STRONG;
        } else if (score == 5) {
            return LEVEL.VERY_STRONG;
        }
        return LEVEL.EXTREMELY_STRONG;
    }
}
