/*
 * Keeps the real-name screen's submitState in step with its name field after each edit: 0 when it
 * holds usable text, 1 otherwise.
 */
package com.qq.tpai.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.qq.tpai.util.StringUtils;

class RealnameInputWatcher implements TextWatcher
{

    final UserProfileRealnameActicity activity;

    @Override
    public void afterTextChanged(Editable s)
    {
        String content = activity.nameInput.getText().toString();
        // Text counts only if it is non-empty and StringUtils.isBlank rejects it; an empty field
        // gives state 1, which the submit button then ignores.
        if(content.length() > 0 && !StringUtils.isBlank(content))
            activity.submitState = 0;
        else
            activity.submitState = 1;
    }

    /**
     * Only afterTextChanged does work; TextWatcher requires these two callbacks, and both are left
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    RealnameInputWatcher(UserProfileRealnameActicity activity)
    {
        super();
        this.activity = activity;
    }
}
