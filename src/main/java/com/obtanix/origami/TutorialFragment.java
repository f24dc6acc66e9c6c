/*
 * Displays one tutorial page as a remote image in a Fresco drawee view, fitted to the center, with
 * a light-grey progress bar while it loads. The URL is the url_prefix string followed by
 * "<group>/<tutorialI>/<pageI>.jpg". All three values come from the arguments set by newInstance.
 */
package com.obtanix.origami;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class TutorialFragment extends Fragment {

    int tutorialI;
    String group;
    int pageI;

    /**
     * Values go into the arguments bundle so that a recreated fragment reads the same ones in
     * onCreate.
     */
    static TutorialFragment newInstance(String group, int tutorialI, int pageI) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putString("group", group);
        args.putInt("tutorialI", tutorialI);
        args.putInt("pageI", pageI);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        group = getArguments().getString("group");
        tutorialI = getArguments().getInt("tutorialI");
        pageI = getArguments().getInt("pageI");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tutorial_fragment, null);

        SimpleDraweeView image =
                (SimpleDraweeView) v.findViewById(R.id.image);

        // Example: group "g", tutorial 3 and page 0 give the prefix followed by "g/3/0.jpg"; page
        // indexes are 0-based, matching pager positions.
        Uri uri = Uri.parse(
                getString(R.string.url_prefix) + group + "/" +
                        Integer.toString(tutorialI) + "/" +
                        Integer.toString(pageI) + ".jpg");

        image.setImageURI(uri);

        ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
        progressBarDrawable.setColor(Color.parseColor("#cccccc")); // light grey
        // Sets the scale type and the progress bar shown while the URI set above loads.
        image.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(progressBarDrawable)
                .build());

        return v;
    }

}
