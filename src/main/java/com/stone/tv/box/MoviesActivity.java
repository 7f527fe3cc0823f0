/*
 * Movie browser with a category list beside a grid of titles, filled from an M3U playlist.
 * onCreate resolves the playlist path, and prepareData parses it through Interlude and groups
 * entries by group title into mCatalogs. mGroups holds the same titles at matching indexes.
 * Picking a category calls load, which swaps the grid's adapter; picking a title builds a stream
 * URL from the signed-in username and opens MoviePlayer. The Back key moves focus from the grid to
 * the category list, and from there closes the screen.
 */
package com.stone.tv.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.stone.tv.box.model.Global;
import com.stone.tv.box.parser.M3UFile;
import com.stone.tv.box.parser.M3UItem;
import com.stone.tv.box.parser.M3UToolSet;
import com.stone.tv.box.utils.Interlude;
import com.stone.tv.box.utils.SystemProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MoviesActivity extends Activity implements View.OnTouchListener {

    private static final boolean DEBUGON = true;
    private static final String TAG = "MoviesActivity";

    /**
     * System property consulted for the playlist path when nothing has been saved under SP_KEY.
     */
    private static final String KEY_PATH = "ro.movies.default";
    private static final String SP_NAME = "data";
    private static final String SP_KEY = "path";

    private LinearLayout channels_lay, groups_lay;

    private GridView mGridView;
    private final String DEFAULT_PATH = "/data/data/";
    private ArrayList<String> mGroups = new ArrayList<String>();
    private String mCurrentPath = null;
    private DisplayImageOptions mOpt;
    private Uri contentUri;
    /**
     * Each entry pairs a group title with its grid adapter; a title's index in mGroups is its
     * index here.
     */
    private ArrayList<Pair<String, ChannelAdapter>> mCatalogs = new ArrayList<Pair<String, ChannelAdapter>>();
    private ListView groupsList;
    String[] groupsNames;
    /**
     * Logos are matched to movies_names_array by position, so that array must not hold more than
     * these seven names.
     */
    int[] groupsLogos = new int[] {R.drawable.movie_arabic,R.drawable.movie_english,R.drawable.movie_kids,R.drawable.movie_indian,R.drawable.movie_germany,R.drawable.movie_france,R.drawable.movie_persian};
    /**
     * Remembered so that Back from the grid can return the highlight to the chosen category.
     */
    private int groupsPosition = 0;
    ChannelAdapter chAdapter;
    private ImageLoader mImgLoader = ImageLoader.getInstance();

    private static final String URL = "http://movies.example", PORT=":8000", STKIND = "/movie/";

    private AccountModel accountModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        init();
        View root = findViewById(R.id.root);
        root.setOnTouchListener(this);
        // Lookup order: a path saved in the SharedPreferences file data under path, then the
        // ro.movies.default property, then movies.m3u under the app's data directory.
        prepareData(loadPath(SystemProperties.get(KEY_PATH, DEFAULT_PATH + getPackageName() + "/movies.m3u")));
    }

    protected void init() {
        accountModel = (AccountModel) Global.preference.get("account");
        channels_lay = findViewById(R.id.channel_lay);
        groups_lay = findViewById(R.id.group_lay);
        groupsList = findViewById(R.id.group_list);
        mGridView = findViewById(R.id.grid);

        groupsNames = getResources().getStringArray(R.array.movies_names_array);
        MoviesAdapterList groupAdapter = new MoviesAdapterList(this, groupsNames, groupsLogos);
        groupsList.setAdapter(groupAdapter);

        groupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category is chosen by the row's displayed text, not its position, so that
                // text must equal a playlist group title exactly, case included.
                TextView txt = view.findViewById(R.id.groups_name_list);
                groupsList.setSelection(position);
                groupsPosition = position;
                load(txt.getText().toString());
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                M3UItem item = ((M3UItem) chAdapter.getItem(position));
                // Needs an account stored under account by the login screen. For username u and
                // stream path /1.mp4, the text after URL is :8000/movie/u/u/1.mp4. The username
                // appears twice, and the item's path is appended as is, so it must bring its own
                // leading slash.
                String u = URL + PORT + STKIND + accountModel.getUsername() + "/" + accountModel.getUsername() + item.getStreamURL();
                Intent intent = new Intent(MoviesActivity.this, MoviePlayer.class);
                intent.putExtra("URL", u);
                startActivity(intent);
            }
        });

        // Loading, an empty URI and a failure all show default_logo; RGB_565 uses two bytes per
        // pixel instead of four.
        mOpt = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // LIFO makes the most recently requested logos load first. Disk cache files are named by
        // MD5 hashes of the image URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        mImgLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        // Back is handled only by focus: from the grid it goes to the category list, and from the
        // category list it finishes. With neither focused, nothing happens because super is not
        // called.
        if (mGridView.isFocused()) {
            groupsList.setSelection(groupsPosition);
            groupsList.requestFocus();
        } else if (groupsList.isFocused()) {
            this.finish();
        }
    }

    private void load(String str) {
        // mGroups and mCatalogs are built in the same order, so a title's index here selects its
        // adapter.
        int index = mGroups.indexOf(str);
        // An unknown title gets an empty adapter, which leaves the grid blank instead of failing.
        final Pair<String, ChannelAdapter> info = index >= 0 ? mCatalogs.get(index) : new Pair<String, ChannelAdapter>(str, new ChannelAdapter(new M3UItem[0]));
        mGridView.setAdapter(info.second);
        chAdapter = info.second;
        mGridView.setSelection(0);
        mGridView.requestFocus();
    }

    private void savePath(String path) {
        // Stores the path that loadPath reads back on later starts; commit writes synchronously.
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY, path).commit();

    }

    private String loadPath(String defaultValue) {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY, defaultValue);
    }

    @SuppressWarnings("unchecked")
    private void prepareData(final String path) {
        if (path.equals(mCurrentPath))
            return;
        // Filled by the task's execute and read by the callback's onCompleted.
        final ArrayList<Pair<String, M3UItem[]>> data = new ArrayList<Pair<String, M3UItem[]>>();
        Interlude interlude = new Interlude(this, new Interlude.Task(false) {

            final HashMap<String, ArrayList<M3UItem>> map = new HashMap<String, ArrayList<M3UItem>>();

            @Override
            public void execute() {
                M3UFile m3ufile = M3UToolSet.load(path);
                if (!m3ufile.getItems().isEmpty()) {

                    for (M3UItem item : m3ufile.getItems()) {
                        // Entries without a group title are dropped; the rest keep their playlist
                        // order inside their group.
                        if (item.getGroupTitle() != null) {
                            ArrayList<M3UItem> list;
                            if (map.containsKey(item.getGroupTitle())) {
                                list = map.get(item.getGroupTitle());
                            } else {
                                list = new ArrayList<M3UItem>();
                                map.put(item.getGroupTitle(), list);
                            }
                            list.add(item);
                        }
                    }

                    // HashMap iteration order is unspecified, so the order of groups in data, and
                    // in mGroups, does not follow the playlist.
                    Set<String> keyset = map.keySet();
                    Iterator<String> it = keyset.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        data.add(new Pair<String, M3UItem[]>(key, map.get(key).toArray(new M3UItem[0])));
                    }

                }
            }
        });
        interlude.setCallback(new Interlude.Callback() {
            @Override
            public void onCompleted() {
                ArrayList<String> groups = new ArrayList<String>();
                // mCatalogs is rebuilt in full, so adapters from an earlier load are discarded.
                mCatalogs.clear();
                for (Pair<String, M3UItem[]> x : data) {
                    mCatalogs.add(new Pair<String, ChannelAdapter>(x.first, new ChannelAdapter(x.second)));
                    // Map keys are unique, so each title is added once and the indexes in groups
                    // and mCatalogs stay equal.
                    if (!groups.contains(x.first)) {
                        groups.add(x.first);
                    }
                }

                mGroups = groups;
                // Opens the ARABIC MOVIES group by default; if the playlist has no group with that
                // exact title, the grid starts empty.
                load("ARABIC MOVIES");
                mGridView.setSelection(0);
                mGridView.requestFocus();
            }
        });
        interlude.excute();

    }

    /**
     * Caches a row's logo and name views in its tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView mLogo;
        TextView mName;
    }

    /**
     * Grid adapter over a fixed array of playlist items; each item's id is its position.
     */
    public class ChannelAdapter extends BaseAdapter {

        private final M3UItem[] mItems;

        public ChannelAdapter(M3UItem[] items) {
            mItems = items;

        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View localView = convertView;
            ViewHolder vh;
            if (localView == null) {
                localView = getLayoutInflater().inflate(R.layout.movie_list_item, parent, false);
                vh = new ViewHolder();
                assert localView != null;
                vh.mLogo = localView.findViewById(R.id.logo);
                vh.mName = localView.findViewById(R.id.channel_name);
                localView.setTag(vh);
            } else {
                vh = (ViewHolder) localView.getTag();
            }

            // The logo URL may be null or empty, in which case mOpt shows default_logo; the
            // progress listener does nothing.
            mImgLoader.displayImage(mItems[position].getLogoURL(), vh.mLogo, mOpt, new SimpleImageLoadingListener(),new ImageLoadingProgressListener(){
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
            vh.mName.setText(mItems[position].getChannelName());
            return localView;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
