/*
 * Builds one photo-viewer page from its arguments bundle: the title and caption text, a caption
 * panel whose shown state lives in the arguments, and a photo fetched through ImageCache.
 * newInstance packs the arguments and hands in the cache. onCreateView reads the arguments back
 * and either shows a cached image at once or leaves the view tagged with its path, so the cache's
 * background decode can fill it in later. setCaptionsVisible records the new state before touching
 * any view, and it fades the panel only while a view exists.
 */
package com.Telsalor.firework;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** One page of the photo viewer: a photo from the assets with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";
    /**
     * Length in milliseconds of both the fade-in and the fade-out in setCaptionsVisible.
     */
    private static final long FADE_MILLIS = 300;

    /** Handed in by newInstance; a page that the system recreates takes the shared cache. */
    private ImageCache imageCache;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageCache imageCache) {
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(arguments.getString(CAPTION));
        captions = view.findViewById(R.id.photo_captions);
        captions.setVisibility(arguments.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        if (imageCache == null) {
            imageCache = ImageCache.getInstance(requireContext());
        }
        String path = arguments.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag has to be set before the cache is asked, because on a miss the background decode
        // sets the image only if the tag still equals path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag on a hit does what the cache does after a background load, so a
            // tagged view is one that is still waiting for its decode.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captions = null;
    }

    /** Shows or hides the title and caption, fading them when animate is true. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored even when there is no view, so the next onCreateView starts the panel in this
        // state.
        requireArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (captions == null) {
            return;
        }
        View view = captions;
        // Cancelling first stops a running fade-out's end action from hiding a panel that is now
        // being shown.
        view.animate().cancel();
        if (!animate) {
            view.setAlpha(1);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1).setDuration(FADE_MILLIS);
        } else {
            // The panel becomes GONE only when the fade ends, and until then it keeps its space in
            // the layout.
            view.animate().alpha(0).setDuration(FADE_MILLIS).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }
}
