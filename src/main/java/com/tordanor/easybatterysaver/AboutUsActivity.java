/*
 * About screen that fills a title, version line and developer credit. Below them is a four-row
 * menu list. Each row's text and icon come from a GridData entry, which GridDataAdapter binds to a
 * menu_row view. A click maps the row position to an intent for the app's store page, a share
 * chooser, the publisher's store page or a website link. The click switch depends on the rows
 * being added in that same order.
 */
package com.tordanor.easybatterysaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanor.easybatterysaver.util.Util;

import java.util.ArrayList;

public class AboutUsActivity extends Activity
{
    /**
     * The order of entries here is the position order used by the click switch below.
     */
    private ArrayList<GridData> m_rows1 = new ArrayList<GridData>();
    private GridDataAdapter m_adapter1;
    private Typeface tf;

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        tf = Util.getApplicationFont(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tf);

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setTypeface(tf);

        TextView tvDeveloper = findViewById(R.id.tvDeveloper);
        tvDeveloper.setTypeface(tf);

        TextView txtinfoname = findViewById(R.id.txtinfoname);
        txtinfoname.setTypeface(tf);
        txtinfoname.setText(getString(R.string.About_US));

        ListView lvGroup1 = findViewById(R.id.lvGroup1);
        // Rows 0 to 3, which must stay in step with the cases of the click switch.
        m_rows1.add(new GridData(getString(R.string.apppage_menu), R.drawable.appicon));
        m_rows1.add(new GridData(getString(R.string.shareapp_menu), R.drawable.appshare));
        m_rows1.add(new GridData(getString(R.string.moreapps_menu), R.drawable.more));
        m_rows1.add(new GridData(getString(R.string.website_menu), R.drawable.web));
        m_adapter1 = new GridDataAdapter(this, R.layout.menu_row, m_rows1);
        lvGroup1.setAdapter(m_adapter1);
        lvGroup1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent nextActivity = null;
                // Each position builds one intent, and a position outside 0 to 3 leaves it null so
                // nothing starts.
                switch(position)
                {
                    case 0:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;

                    case 1:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        sendIntent.setType("text/plain");
                        // A chooser wraps the plain-text share intent, so the user picks the
                        // target app.
                        nextActivity = Intent.createChooser(sendIntent, getString(R.string.context_menu_share_with));
                        break;

                    case 2:
                        uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.Publisher_link));
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;

                    case 3:
                        uri = Uri.parse(getResources().getString(R.string.About_US_link));
                        nextActivity = new Intent(Intent.ACTION_VIEW, uri);
                        break;

                }

                if(nextActivity != null)
        	        startActivity(nextActivity);
            }

        });


        PackageManager manager = this.getPackageManager();

        try
        {
            // If the package lookup fails, the title and version keep their layout text and only
            // the stack trace is printed.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            tvTitle.setText(getString(R.string.app_name));
            // Joins the localized label and versionName with a single space.
            tvVersion.setText(String.format("%s %s", getString(R.string.version), info.versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        tvDeveloper.setText(String.format("%s %s", getString(R.string.developed_by), getResources().getString(R.string.App_Made_By)));
    }

    /**
     * Binds GridData rows to menu_row views and applies the app font and a 16dip text size to each
     * row.
     */
    private class GridDataAdapter extends ArrayAdapter<GridData>
    {
        private ArrayList<GridData> items;

        public GridDataAdapter(Context context, int textViewResourceId, ArrayList<GridData> items)
        {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row view when the list supplies one and inflates menu_row only
            // when none is given.
            View v = convertView;
            if (v == null)
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.menu_row, parent, false);
            }

            // items is the same list passed to the superclass, so positions match the list's row
            // count.
            GridData data = items.get(position);

            if (data != null)
            {
                TextView tv = v.findViewById(R.id.toptext);
                tv.setTypeface(tf);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                ImageView iv = v.findViewById(R.id.icon);

                tv.setText(data.getText());
                iv.setImageResource(data.getImageId());
            }

            return v;
        }

    }

    /**
     * Immutable pair of a row label and a drawable resource id.
     */
    private class GridData
    {
        private String text;
        private int imageId;

        public GridData(String text, int imageId)
        {
            this.text = text;
            this.imageId = imageId;
        }

        public String getText()
        {
            return text;
        }

        public int getImageId()
        {
            return imageId;
        }

    }

}
