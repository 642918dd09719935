package com.jallara.recovery.android.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.recovery.R;

/**自定义提示对话框（单按钮或确定、取消）
 * @ClassName MyDialog
 *
 */
public class MyDialog extends Dialog {

    /**
     * Static like SearchDialog's: they point at the views of whichever dialog ran onCreate last.
     */
    private static TextView dialog_tv;
    private static Button btn_ok;
    private static Button btn_cancel;
    private int view;

    public MyDialog(Context context, int theme, int view) {
        super(context, theme);
        this.view = view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        dialog_tv = (TextView) findViewById(R.id.dialog_tv);
        btn_ok = (Button) findViewById(R.id.dialog_ok);
        // nursing_dialog_single has no cancel button, so this is null there.
        btn_cancel = (Button) findViewById(R.id.dialog_cancel);
    }

    public void setBtnTv(String content) {
        dialog_tv.setText(content);
    }

    public static Button getBtnOk() {
        return btn_ok;
    }

    public static Button getBtnCancel() {
        return btn_cancel;
    }
}
