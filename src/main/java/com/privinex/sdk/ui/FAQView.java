/*
 * Expandable FAQ row: the question stays visible, and the answer view is shown or hidden. The
 * expanded flag records the current state so that toggle and collapse agree. The child text views
 * are looked up in onFinishInflate, so the other methods work only on an inflated view.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

public class FAQView extends LinearLayout {

	private TextView questionView;
	private TextView answerView;
	private boolean expanded = false;

	public FAQView(Context context) {
		super(context);
	}

	public FAQView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Forces the hidden state whatever the flag says, so the next toggle shows the answer.
	 */
	public void collapse() {
		this.answerView.setVisibility(View.GONE);
		this.expanded = false;
	}

	public void setQuestionAndAnswer(String question, String answer) {
		this.questionView.setText(question);
		this.answerView.setText(answer);
	}

	public void toggle() {
		if (this.expanded) {
			this.answerView.setVisibility(View.GONE);
		} else {
			this.answerView.setVisibility(View.VISIBLE);
		}
		this.expanded = !this.expanded;
	}

	@Override
	protected void onFinishInflate() {
		this.questionView = (TextView) this.findViewById(R.id.list_item_faq_question);
		this.answerView = (TextView) this.findViewById(R.id.list_item_faq_answer);
	}
}
