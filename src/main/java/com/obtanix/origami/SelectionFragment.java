/*
 * Renders one page of the selection pager from the arguments group, pageI and isLast, which
 * newInstance stores so they survive recreation. Pages other than the last fill four buttons,
 * "menu0" to "menu3", with drawables named "menu_<group>_<index>", where index = pageI *
 * ITEMS_PER_PAGE + i. The last page hides those buttons and shows the alternate layout instead.
 * Button tags carry the index that SelectionActivity.onImageClick reads.
 */
package com.obtanix.origami;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class SelectionFragment extends Fragment {

    static final int ITEMS_PER_PAGE = 4;
    String group;
    int pageI;
    boolean isLast;

    /**
     * Use this instead of the constructor so the arguments are set before onCreate reads them.
     */
    static SelectionFragment newInstance(String group, int pageI, boolean isLast) {
        SelectionFragment fragment = new SelectionFragment();
        Bundle args = new Bundle();
        args.putString("group", group);
        args.putInt("pageI", pageI);
        args.putBoolean("isLast", isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        group = getArguments().getString("group");
        pageI = getArguments().getInt("pageI");
        isLast = getArguments().getBoolean("isLast");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.selection_fragment, null);

        View normalLayout = v.findViewById(R.id.normalLayout);
        View lastLayout = v.findViewById(R.id.lastLayout);

        if (!isLast) {

            normalLayout.setVisibility(View.VISIBLE);
            lastLayout.setVisibility(View.GONE);

            // Example: pageI 2 and i 1 give index 9 and the drawable "menu_<group>_9".
            for (int i = 0; i <ITEMS_PER_PAGE; i++) {
                ImageButton button =
                        (ImageButton) v.findViewById(getResources().getIdentifier(
                                "menu" + Integer.toString(i), "id",
                                getActivity().getPackageName()));
                int resId = getResources().getIdentifier(
                        "menu_" + group + "_" + Integer.toString(pageI * ITEMS_PER_PAGE + i),
                        "drawable",
                        getActivity().getPackageName());
                // getIdentifier returns 0 for a missing drawable, so slots past the group's last
                // item get the placeholder and tag -1, which the click handler ignores.
                if (resId > 0) {
                    button.setImageResource(resId);
                    button.setTag(pageI * ITEMS_PER_PAGE + i);
                }
                else {
                    button.setImageResource(R.drawable.menu_dummy);
                    button.setTag(-1);
                }
            }
        }
        else {
            normalLayout.setVisibility(View.GONE);
            lastLayout.setVisibility(View.VISIBLE);

        }



        return v;
    }

}
