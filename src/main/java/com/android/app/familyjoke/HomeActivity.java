/*
 * Shows the catalogue from MainApplication's shared DataItem list as rows of image and title, and
 * starts DataDetailActivity for a tapped row or HelpActivity for the help view. Rows are built in
 * the same order as that list, so a row's position is also its index into the list.
 */
package com.android.app.familyjoke;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue: one row per item, with its image and title. A tap opens the item's text.
 */
public class HomeActivity extends BaseActivity {
	// assets下笑话文本所在的目录
	public static final String FOLDER = "joke";

	@Override
	protected int getLayoutViewId() {
		return R.layout.home_layout;
	}

	public void init() {
		final List<DataItem> items = getMainApp().getDataItems();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (DataItem item : items) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("image", getImageId(item.getImage()));
			row.put("value", item.getValue());
			rows.add(row);
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		// The keys "image" and "value" pair in order with the icon and text1 views of the platform
		// row layout, so renaming a key means changing it in the row maps and in this array.
		listView.setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.activity_list_item, new String[] { "image", "value" },
				new int[] { android.R.id.icon, android.R.id.text1 }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, DataDetailActivity.class);
				// "name" carries the assets folder and "itemname" the file inside it;
				// HomeActivityTest expects "joke" and "phone" for row 1.
				intent.putExtra("name", FOLDER);
				intent.putExtra("itemname", items.get(position).getName());
				startActivity(intent);
			}
		});

		TextView help = (TextView) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, HelpActivity.class);
				startActivity(intent);
			}
		});
	}
}
