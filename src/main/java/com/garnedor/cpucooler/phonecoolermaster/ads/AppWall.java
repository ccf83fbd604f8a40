/*
 * Makes the given view open a Mobvista app wall on each click. Before the wall starts, its tab and
 * title backgrounds are set to a color resource looked up by name in the app's own package.
 */
package com.garnedor.cpucooler.phonecoolermaster.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mobvista.msdk.out.MvWallHandler;

import java.util.Map;

public class AppWall implements View.OnClickListener{
    private Context mContext;
    private View mButton;

    public AppWall(Context context, View button){
        mContext = context;
        mButton = button;
        mButton.setOnClickListener(this);
    }

    public void openWall() {
        try {
            Map<String,Object> properties = MvWallHandler.getWallProperties("YOUR_WALL_UNIT_ID");

            properties.put("wall_tab_background_id",
                    mContext.getResources().getIdentifier("cpu_guard_progress_bar_blue","color",mContext.getPackageName()));
            properties.put("wall_title_background_color",
                    mContext.getResources().getIdentifier("cpu_guard_progress_bar_blue","color",mContext.getPackageName()));

            MvWallHandler mvHandler = new MvWallHandler(properties, mContext);
            mvHandler.startWall();
        } catch (Exception e) {
            // Any failure in building properties or starting the wall is logged and swallowed, so
            // a click never crashes.
            Log.e("tapi", "", e);
        }
    }

    @Override
    public void onClick(View v) {
        openWall();
    }
}
