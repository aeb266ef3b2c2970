/*
 * The base class for the survey steps, holding the log tag, the question-counter format, the
 * listener and the question data that subclasses fill in. onAttach requires the host to implement
 * TabSelectionListener and throws otherwise; onDetach clears it.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privinex.sdk.ui.TabSelectionListener;
import com.privinex.sdk.util.NameUtils;

import java.util.List;

public class QuestionFragment extends Fragment
{

  protected final String logTag = NameUtils.makeLogTag(getClass().getSimpleName());

  /**
   * Subclasses fill this with questionIndex - 1.
   */
  protected String questionFormat = "Question %d of 17";
  protected TabSelectionListener listener;
  protected int questionIndex;
  
  protected int questionListIndex;
  protected List<String> answers;
  protected String questionText;

  @Override
  public void onAttach(final Context context)
  {
    super.onAttach(context);
    if (context instanceof TabSelectionListener)
    {
      listener = (TabSelectionListener) context;
    }
    else
    {
      throw new RuntimeException(
              context.toString() + " must implement ProfileQuestionsInteractionListener");
    }
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // The step at index 20 advances when it is detached
    if (questionIndex == 20)
    {
      listener.onSelected(questionIndex);
    }
    // Cleared only after the check above, since that check still calls it; ProcessAnswersFragment
    // checks for this null in its callbacks.
    listener = null;
  }
}
