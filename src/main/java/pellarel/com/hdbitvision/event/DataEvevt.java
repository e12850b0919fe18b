/*
 * Carries loosely typed payloads: up to six strings, which default to null, and three ints, which
 * default to -1. A receiver therefore sees -1 for any int no constructor set. The constructors
 * fill the fields by position and setters allow later changes; no field has a fixed meaning in
 * this code.
 */
package pellarel.com.hdbitvision.event;

public class DataEvevt {

    private String dataString1;
    private String dataString2;
    private String dataString3;
    private String dataString4;
    private String dataString5;
    private String dataString6;

    private int dataInt1 = -1;
    private int dataInt2 = -1;
    private int dataInt3 = -1;

    /**
     * Copies the arguments by position and ignores any beyond the sixth. For example, new
     * DataEvevt("a", "b") sets dataString1 to "a" and dataString2 to "b", leaving the other
     * strings null and all ints at -1.
     */
    public DataEvevt(String... strings) {
        // A bare null argument binds to the whole array, so this guard leaves every field at its
        // default instead of throwing.
        if (strings != null) {
            if (strings.length > 0) {
                dataString1 = strings[0];
            }
            if (strings.length > 1) {
                dataString2 = strings[1];
            }
            if (strings.length > 2) {
                dataString3 = strings[2];
            }
            if (strings.length > 3) {
                dataString4 = strings[3];
            }
            if (strings.length > 4) {
                dataString5 = strings[4];
            }
            if (strings.length > 5) {
                dataString6 = strings[5];
            }
        }
    }

    /**
     * Java picks this over the varargs form for a call such as new DataEvevt("a", "b", 1, 2). That
     * call leaves dataString3 to dataString6 null and dataInt3 at -1.
     */
    public DataEvevt(String dataString1, String dataString2, int dataInt1, int dataInt2) {
        this.dataString1 = dataString1;
        this.dataString2 = dataString2;
        this.dataInt1 = dataInt1;
        this.dataInt2 = dataInt2;
    }

    /**
     * Sets dataInt1 first, then fills at most the first five strings. For example, new
     * DataEvevt(7, "x") gives dataInt1 7 and dataString1 "x", and dataString6 stays null even when
     * six strings are passed.
     */
    public DataEvevt(int dataInt1, String... strings) {
        this.dataInt1 = dataInt1;
        if (strings != null) {
            if (strings.length > 0) {
                dataString1 = strings[0];
            }
            if (strings.length > 1) {
                dataString2 = strings[1];
            }
            if (strings.length > 2) {
                dataString3 = strings[2];
            }
            if (strings.length > 3) {
                dataString4 = strings[3];
            }
            if (strings.length > 4) {
                dataString5 = strings[4];
            }
        }
    }

    public String getDataString1() {
        return dataString1;
    }

    public void setDataString1(String dataString1) {
        this.dataString1 = dataString1;
    }

    public String getDataString2() {
        return dataString2;
    }

    public void setDataString2(String dataString2) {
        this.dataString2 = dataString2;
    }

    public String getDataString3() {
        return dataString3;
    }

    public void setDataString3(String dataString3) {
        this.dataString3 = dataString3;
    }

    public String getDataString4() {
        return dataString4;
    }

    public void setDataString4(String dataString4) {
        this.dataString4 = dataString4;
    }

    public String getDataString5() {
        return dataString5;
    }

    public void setDataString5(String dataString5) {
        this.dataString5 = dataString5;
    }

    public String getDataString6() {
        return dataString6;
    }

    public void setDataString6(String dataString6) {
        this.dataString6 = dataString6;
    }

    public int getDataInt1() {
        return dataInt1;
    }

    public void setDataInt1(int dataInt1) {
        this.dataInt1 = dataInt1;
    }

    public int getDataInt2() {
        return dataInt2;
    }

    public void setDataInt2(int dataInt2) {
        this.dataInt2 = dataInt2;
    }

    public int getDataInt3() {
        return dataInt3;
    }

    public void setDataInt3(int dataInt3) {
        this.dataInt3 = dataInt3;
    }

    @Override
    public String toString() {
        return "DataEvevt{" +
                "dataString1='" + dataString1 + '\'' +
                ", dataString2='" + dataString2 + '\'' +
                ", dataString3='" + dataString3 + '\'' +
                ", dataString4='" + dataString4 + '\'' +
                ", dataString5='" + dataString5 + '\'' +
                ", dataString6='" + dataString6 + '\'' +
                ", dataInt1=" + dataInt1 +
                ", dataInt2=" + dataInt2 +
                ", dataInt3=" + dataInt3 +
                '}';
    }
}
