package pellarel.com.hdbitvision.interfaces;

import com.google.zxing.Result;

/**
 * Receives the outcome of decoding a code; type says where the picture came from.
 */
public interface OnScanerListener {
    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
