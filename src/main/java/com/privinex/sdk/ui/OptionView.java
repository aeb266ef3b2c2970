/*
 * A list row that shows the label of a sort option, category or answer option, shows a checkmark
 * while selected, and can hide its separator line. The child views are looked up in
 * onFinishInflate, so the row must come from a layout that holds those ids, and the other methods
 * work only after inflation.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.model.AnswerOption;
import com.privinex.sdk.api.model.Category;
import com.privinex.sdk.api.model.SortOption;

public class OptionView extends RelativeLayout {
  private TextView nameText;
  private ImageView checkmark;
  private View separator;

  public OptionView(Context context)
  {
    super(context);
  }

  public OptionView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  public OptionView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
  }

  /**
   * INVISIBLE keeps the separator's space, so rows keep one height whether or not the line is
   * drawn.
   */
  public void hideSeparator() {
    separator.setVisibility(View.INVISIBLE);
  }

  public void showSeparator() {
    separator.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onFinishInflate() {
    nameText = (TextView)this.findViewById(R.id.answers_list_item_name);
    checkmark = (ImageView)this.findViewById(R.id.answers_list_item_checkmark);
    separator = (View)this.findViewById(R.id.answers_list_item_separator);
  }

  /**
   * Picks the label by runtime type: SortOption and Category show their name, AnswerOption shows
   * its text, and any other object or null leaves the previous text in place.
   */
  public void setModel(Object model) {
    if (model instanceof SortOption) {
      SortOption sortOption = (SortOption)model;
      this.nameText.setText(sortOption.name);
    } else if (model instanceof Category) {
      Category category = (Category)model;
      this.nameText.setText(category.name);
    } else if (model instanceof AnswerOption) {
      AnswerOption answerOption = (AnswerOption)model;
      this.nameText.setText(answerOption.text);

    }
  }

  /**
   * super is not called, so selection shows only through the checkmark; INVISIBLE keeps its space
   * so the text does not shift when it toggles.
   */
  @Override
  public void setSelected(boolean selected) {
    if (selected) {
      checkmark.setVisibility(View.VISIBLE);
    } else {
      checkmark.setVisibility(View.INVISIBLE);
    }
  }
}
