/*
 * Displays a list of Delegate objects handed over in the launching intent and lets the user narrow
 * it by typing. Each text change in the search field is passed to the adapter's filter, and the
 * close icon simply finishes the activity. When the list is missing or empty no adapter is
 * created, so the watcher's null check is what keeps typing from failing.
 */
package com.ixsavel.iapa;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.iapa.adapters.DelegatesNewAdapter;
import com.ixsavel.iapa.model.Delegate;

import java.util.ArrayList;

public class SearchResultActivity extends AppCompatActivity {

    ArrayList<Delegate> delegatesList;
    private RecyclerView mResultList;
    private TextView emptyViewSearch, searchReulstTxt;
    private ImageView searchClose;
    DelegatesNewAdapter mAdapter;
    private EditText searchEditText;
    private SearchView searchView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.serchresult);
        // Requires the launching intent to carry extras, with "DELEGATES" holding a serializable
        // ArrayList of Delegate; a missing key gives null and falls into the empty branch below.
        delegatesList = (ArrayList<Delegate>) getIntent().getExtras().getSerializable("DELEGATES");

        emptyViewSearch = (TextView) findViewById(R.id.emptyViewSearch);
        searchClose = (ImageView) findViewById(R.id.search_close_ll);
        searchEditText = (EditText) findViewById(R.id.search_edittext);

        mResultList = (RecyclerView) findViewById(R.id.search_recycler);

        if (delegatesList == null || delegatesList.isEmpty()) {
            emptyViewSearch.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the empty view's layout space, unlike GONE.
            emptyViewSearch.setVisibility(View.INVISIBLE);
            mAdapter = new DelegatesNewAdapter(SearchResultActivity.this,delegatesList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mResultList.setLayoutManager(mLayoutManager);
            mResultList.setItemAnimator(new DefaultItemAnimator());
            mResultList.setAdapter(mAdapter);

        }

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mAdapter != null) {
                    // The whole current text is filtered on every keystroke, not just the changed
                    // part.
                    mAdapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }



    /**
     * Routes a SearchView's typed text to the same adapter filter, so it needs mAdapter to be set
     * and suits only the non-empty case. Returning false from submit leaves the submit to
     * SearchView's default handling.
     */
    private void searchfunction(SearchView searchView) {


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }


    /**
     * From API 23 this adds the light-status-bar flag so status icons draw dark against the white
     * bar colour; on older versions nothing changes.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


}
