/*
 * Compound view that inflates an image and a label into this LinearLayout and acts as a
 * radio-style item, where the checked flag picks which of two drawable resources the image shows.
 * XML attributes can set the label, initial check and both drawables, falling back to the default
 * resources. Checking is not exclusive here: each item only tracks its own flag.
 */
package com.zennovo.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;

/**
 * 重写RadioButton
 */
public class MyRadioButton extends LinearLayout {

  private ImageView img_selected;
  private TextView tv_name;

  private String myText;
  private boolean myCheck;

  int DEFAULT_SELECTED_RES = R.drawable.ic_zhongxin_selected;
  int DEFAULT_UNSELECTED_RES = R.drawable.ic_zhongxin_unselected;

  /**
   * Hold the defaults when built without attributes, so setMyCheck still has images to show.
   */
  private int mySelectdRes = DEFAULT_SELECTED_RES;
  private int myUnSelectdRes = DEFAULT_UNSELECTED_RES;

  public MyRadioButton(Context context) {
    super(context);
    init(context, null, 0);
  }

  public MyRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }


  public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  /**
   * Stores the flag and swaps the image; there is no listener or group, so other items are not
   * unchecked.
   */
  public void setMyCheck(boolean isCheck){
    this.myCheck = isCheck;
    if(myCheck){
      img_selected.setImageResource(mySelectdRes);
    }
    else{
      img_selected.setImageResource(myUnSelectdRes);
    }
  }

  public boolean isCheck(){
    return myCheck;
  }

  public void setText(String text){
    tv_name.setText(text);
  }

  /**
   * Reads the TextView, not myText, so it reflects setText calls made after inflation.
   */
  public String getText(){
    return tv_name.getText().toString();
  }

  private void init(final Context context, final AttributeSet attrs,
      final int defStyle) {

    // Inflating with this as root attaches the layout to this widget, so the lookups find its own
    // children.
    View view = View.inflate(context, R.layout.view_my_radio_button, this);
    img_selected = (ImageView) view.findViewById(R.id.img_selected);
    tv_name = (TextView) view.findViewById(R.id.tv_name);

    // Without attributes the label and image keep their layout defaults and myCheck stays false.
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);

      myText = a.getString(R.styleable.MyRadioButton_my_text);
      myCheck = a.getBoolean(R.styleable.MyRadioButton_my_checked, false);
      mySelectdRes = a.getResourceId(R.styleable.MyRadioButton_my_selected_res, DEFAULT_SELECTED_RES);
      myUnSelectdRes = a.getResourceId(R.styleable.MyRadioButton_my_unselected_res, DEFAULT_UNSELECTED_RES);


      // Safe to recycle here since the fields already hold the read values.
      a.recycle();

      tv_name.setText(myText);
      if(myCheck){
        img_selected.setImageResource(mySelectdRes);
      }
      else{
        img_selected.setImageResource(myUnSelectdRes);
      }
    }

  }

}
