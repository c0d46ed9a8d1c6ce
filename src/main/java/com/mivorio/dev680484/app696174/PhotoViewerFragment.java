/*
 * Builds one viewer page from its argument bundle and keeps whether the caption panel shows.
 * newInstance puts the asset path, texts and caption flag in the bundle and keeps the PhotoHelper
 * in a field. onCreate restores the flag, onCreateView inflates the page and starts the photo
 * load, and setCaptionVisible applies the flag to the panel while a view exists.
 */
package com.mivorio.dev680484.app696174;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. The photo view opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoHelper photoHelper;
    private boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, PhotoHelper photoHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept only in a field, not in the bundle, so a fragment the system recreates starts
        // without it.
        fragment.photoHelper = photoHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        // Saved state wins over the arguments, so a toggle made on screen survives recreation; a
        // missing key means shown.
        captionsVisible = state.getBoolean(CAPTIONS_VISIBLE, true);
        if (photoHelper == null) {
            // A page restored by the pager after recreation gets the helper of its new activity.
            photoHelper = PhotoHelper.from(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        ((TextView) page.findViewById(R.id.photo_title)).setText(getArguments().getString(TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(getArguments().getString(CAPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        // Applied without a fade, so a new page opens in its recorded state.
        setCaptionVisible(captionsVisible, false);
        photoHelper.load(getArguments().getString(ASSET_PATH), photo);
        registerForContextMenu(photo);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view gone, setCaptionVisible only records the flag, and the next onCreateView
        // applies it.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        // Stops a fade in progress so two fades never run on the panel at once.
        panel.animate().cancel();
        if (animate) {
            // Made visible first so a fade-in can be seen; the end listener hides it again when
            // captions are off.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reads the field rather than visible, so a fade that ends after a later call
                    // follows the latest choice; GONE frees the panel's room.
                    panel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
