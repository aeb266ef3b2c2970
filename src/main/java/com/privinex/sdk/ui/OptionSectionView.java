/*
 * Shows a section heading in an option list, with a separator line that callers can hide or show;
 * its child views are bound in onFinishInflate, so it must be inflated from a layout that holds
 * those ids.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

public class OptionSectionView extends RelativeLayout{
  private TextView nameText;
  private View separator;

  public OptionSectionView(Context context)
  {
    super(context);
  }

  public OptionSectionView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  public OptionSectionView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
  }
  /**
   * INVISIBLE rather than GONE keeps the separator's space, so the heading's height stays the same
   * whichever state it is in.
   */
  public void hideSeparator() {
    separator.setVisibility(View.INVISIBLE);
  }

  public void showSeparator() {
    separator.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onFinishInflate() {
    // Runs once inflation is done, and setModel, hideSeparator and showSeparator all use these
    // fields, so calling them before this point finds null.
    nameText = (TextView)this.findViewById(R.id.option_list_section_name);
    separator = (View)this.findViewById(R.id.option_list_section_separator);
  }

  public void setModel(String name) {
    this.nameText.setText(name);
  }
}
