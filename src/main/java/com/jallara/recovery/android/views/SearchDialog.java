/*
 * A Dialog whose layout id comes from the three-argument constructor and is applied in onCreate,
 * after which the title, content and two button views are looked up. Those views are held in
 * static fields. The setters and the static button getters therefore act on whichever SearchDialog
 * ran onCreate most recently, and the fields stay null until one has.
 */
package com.jallara.recovery.android.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.recovery.R;

/**搜索对话框
 * @ClassName SearchDialog
 *
 */
@SuppressLint("Override")
public class SearchDialog extends Dialog {

    private static TextView dialog_title;
    private static TextView dialog_content;
    private static Button btn_cancle;
    private static Button btn_ok;
    /**
     * This is the layout resource id used in onCreate. Only the three-argument constructor sets
     * it, and the others leave it 0.
     */
    private int view;

    public SearchDialog(Context context) {
        super(context);
    }

    public SearchDialog(Context context, int theme) {
        super(context, theme);
    }

    public SearchDialog(Context context, int theme, int view) {
        super(context, theme);
        this.view = view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        dialog_title = (TextView) findViewById(R.id.dialog_titile);
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        btn_cancle = (Button) findViewById(R.id.dialog_cancle);
        btn_ok = (Button) findViewById(R.id.dialog_okay);
    }

    /**
     * Call this only after onCreate has run, which happens when the dialog is shown; before that
     * the field is null.
     */
    public void setDialogTitle(String title) {
        dialog_title.setText(title);
    }

    /**
     * This returns the button from the most recent onCreate of any instance, so callers can attach
     * click listeners.
     */
    public static Button getBtnOk() {
        return btn_ok;
    }

    public static Button getBtnCancle() {
        return btn_cancle;
    }

    public void setDialogContent(String content) {
        dialog_content.setText(content);
    }

    public void setCancleBtn(String left) {
        btn_cancle.setText(left);
    }

    public void setOkayBtn(String right) {
        btn_ok.setText(right);
    }
}
