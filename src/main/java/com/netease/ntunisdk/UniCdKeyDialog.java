package com.netease.ntunisdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.ntunisdk.base.utils.ResUtils;

/**
 * The key input that SdkCdKey shows: a key field with the keyboard action Done and a confirm
 * button. Back or a touch outside cancels it. Resources are found by name, as in SdkCdKey.
 */
public class UniCdKeyDialog extends Dialog {
    public EditText et;
    public Button btn;

    public UniCdKeyDialog(Context context) {
        super(context);
        setTitle(ResUtils.getResId(context, "uni_cdkey_title", "string"));
        setContentView(ResUtils.getResId(context, "uni_cdkey_dialog", "layout"));
        et = findViewById(ResUtils.getResId(context, "uni_cdkey_et", "id"));
        btn = findViewById(ResUtils.getResId(context, "uni_cdkey_btn", "id"));
        setCancelable(true);
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }

    public void setEtOnEditorActionListener(TextView.OnEditorActionListener listener) {
        et.setOnEditorActionListener(listener);
    }
}
