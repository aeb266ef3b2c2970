/*
 * A TextView that draws its text in upper case with a no-break space between every two characters,
 * and shrinks each space horizontally with ScaleXSpan to set the gap width. setText and
 * setLetterSpacing store their input and rebuild the spanned text through applyLetterSpacing.
 * getText returns the stored text without spacing, not the text that is drawn.
 */
package com.nordato.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {
	
	private float letterSpacing = 0.2f;

	private CharSequence text;

	public LetterSpacingTextView(final Context context) {
	                super(context);
	        }

	public LetterSpacingTextView(final Context context, final AttributeSet attrs) {
	                super(context, attrs);
	                
	                // Re-runs the spacing on the text captured so far, now that the field
	                // initializer has set letterSpacing to 0.2f.
	                text = getText();
	                applyLetterSpacing();
	                this.invalidate();
	        }

	public LetterSpacingTextView(final Context context, final AttributeSet attrs,
	                                final int defStyle) {
	                super(context, attrs, defStyle);
	        }

	        
	/**
	 * Example: "ab" becomes "A", no-break space, "B", so the spaces sit at every odd index and
	 * only those get a span. With the default 0.2f, each space is scaled to (0.2 + 1) / 10 = 0.12
	 * of its normal width. Text of one character gets no span.
	 */
	private void applyLetterSpacing() {
		if(this == null || text == null) return;
		StringBuilder builder = new StringBuilder();

		        for (int index = 0; index < text.length(); index++) {
		        	String convertChar = ""+text.charAt(index);
		            builder.append(convertChar.toUpperCase());
		            int nextIdx = index+1;
		            if(nextIdx < text.length()) builder.append("\u00A0");   
		        }
		        
		        SpannableString finalText = new SpannableString(builder.toString());
		        if(builder.toString().length() > 1) {
		        	for (int index = 1; index < builder.toString().length(); index+=2) {
		        		finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), index, index + 1,
		        				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        	}
		        }
		        
		        // The buffer type passed to setText is ignored; the result is always set as
		        // SPANNABLE through the superclass, so this override is not re-entered.
		        super.setText(finalText, BufferType.SPANNABLE);
	}
		        
		        
	        @Override
	        public CharSequence getText() {
	                return text;
	        }

	        public float getLetterSpacing() {
	                return letterSpacing;
	        }

	        public void setLetterSpacing(final float letterSpacing) {
	                this.letterSpacing = letterSpacing;
	                applyLetterSpacing();
	        }
	        
	        @Override
	        public void setText(final CharSequence text, final BufferType type) {
	                this.text = text;
	                applyLetterSpacing();
	        }
	}
