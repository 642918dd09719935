/*
 * Switches a password field between masked and plain text and swaps the toggle's drawable to
 * match. One overload sets a Button's background and the other an ImageButton's image. Apart from
 * that, the two behave the same.
 */
package com.jallara.recovery.common;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jallara.recovery.R;

/**
 * 密码框隐藏或者显示
 */
public class PasswordHideOrShow {
	public static void hideOrShow(EditText passwordEdit,Button sel,boolean passwordFlag,int imgHide,int imgShow){
		// True shows the password in plain text and sets the "hide" drawable, so the next tap
		// offers to mask it again.
		if(passwordFlag){
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			sel.setBackgroundResource(R.drawable.comm_password_hide);
		}else{
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			sel.setBackgroundResource(R.drawable.comm_password_display);
		}
		// Changing the input type can move the caret, so it is put back at the end of the text and
		// typing continues where it left off.
		Editable etable = passwordEdit.getText();  
		Selection.setSelection(etable, etable.length()); 
	}
	
	public static void hideOrShow(EditText passwordEdit,ImageButton sel,boolean passwordFlag,int imgHide,int imgShow){
		if(passwordFlag){
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			sel.setImageResource(R.drawable.comm_password_hide);
		}else{
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			sel.setImageResource(R.drawable.comm_password_display);
		}
		Editable etable = passwordEdit.getText();  
		Selection.setSelection(etable, etable.length()); 
	}
}
