package com.privinex.sdk.ui.survey;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.FAQView;

/**
 * Return a Fragment that contains frequently asked questions and answers
 */

public class SurveyFaqFragment extends Fragment
{

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @return A new instance of fragment SurveyFaqFragment.
	 */
	public static SurveyFaqFragment newInstance()
	{
		return new SurveyFaqFragment();
	}

	/**
	 * Return the root View for this Fragment to be placed in the activity layout
	 *
	 * @return The root View for this Fragment.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.adscend_fragment_faq, container, false);

		final ListView list = (ListView) view.findViewById(R.id.fragment_faq_list);
		// support_questions and support_answers must have the same length. The row count comes
		// from the questions alone.
		list.setAdapter(new FaqAdapter());

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			                        final long id)
			{
				FAQView itemView = (FAQView) view;
				// Every row is an FAQView, and a tap switches it between open and closed.
				itemView.toggle();
			}
		});

		return view;
	}

	private class FaqAdapter extends BaseAdapter
	{

		private TypedArray questions;

		private TypedArray answers;

		public FaqAdapter()
		{
			this.questions = getResources().obtainTypedArray(R.array.support_questions);
			this.answers = getResources().obtainTypedArray(R.array.support_answers);
		}

		@Override
		public int getCount()
		{
			return questions.length();
		}

		@Override
		public Object getItem(int i)
		{
			// An item is just its position.
			return i;
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			// Reuses the recycled row when one is passed in.
			FAQView faqView = (FAQView) view;
			if(faqView == null)
			{
				faqView = (FAQView) LayoutInflater.from(getActivity())
													   .inflate(R.layout.adscend_list_item_faq, null);
			}

			faqView.setQuestionAndAnswer(questions.getString(i), answers.getString(i));
			// Every bound row starts collapsed, because a recycled view may still be expanded from
			// another item. An open item that scrolls away comes back closed.
			faqView.collapse();
			return faqView;
		}
	}
}
