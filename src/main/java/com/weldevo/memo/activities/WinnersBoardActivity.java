/*
 * Shows the board entries held by the User singleton in a list through UserEntryAdapter, and its
 * back button simply closes the screen.
 */
package com.weldevo.memo.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.weldevo.memo.User;
import com.weldevo.memo.adapters.UserEntryAdapter;
import com.weldevo.memo.net.UserEntry;

import java.util.List;

import pl.weldevo.memo.R;

public class WinnersBoardActivity extends AnimatedActivity
{
    private ListView list;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.winners_board_activity);

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	finish();
            }
        });

        list = (ListView) findViewById(R.id.list);
        
        // The entries come from the User singleton, not from the starting Intent.
        setEntries(User.instance().getEntries());
    }
    
	/**
	 * Builds a new adapter and replaces the current one each call, so calling it again with
	 * another list redraws the board.
	 */
	public void setEntries(List<UserEntry> entries)
	{
		UserEntryAdapter adapter = new UserEntryAdapter(this, entries);
		list.setAdapter(adapter);
	}
}
