/*
 * Holds one image's URL, target ImageView, downloaded Bitmap and owning Item, and serves as its
 * own download callback. The get overloads fill in container, URL and item, then start a
 * WebImageDownloader that gets this object both as listener and as argument. When
 * onDownloadImageCompleted is called, it shows the bitmap in the container.
 */
package com.sylerex.downloaders;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylerex.rockservice.model.Item;

public class ImageSource implements OnDownloadImageCompleted
{
    private String url;
    private ImageView container;
    private Bitmap image;
    private Item item;

    public ImageSource(Item item)
    {
        this.item = item;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageView getContainer() {
        return container;
    }

    public void setContainer(ImageView container) {
        this.container = container;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void get()
    {
        // A new task is built on every call because an AsyncTask instance can run only once, so
        // each get() starts a separate download.
        WebImageDownloader task = new WebImageDownloader(this);
        task.execute(this);
    }

    /**
     * Each overload sets one field and then delegates to the next shorter overload, so every path
     * ends in get().
     */
    public void get(ImageView container)
    {
        this.container = container;
        get();
    }

    public void get(ImageView container, String url)
    {
        this.url = url;
        get(container);
    }

    public void get(ImageView container, String url, Item item)
    {
        this.item = item;
        get(container, url);
    }

    @Override
    public void onDownloadImageCompleted(ImageSource imageSource) {
        // Does nothing if no view was supplied or no bitmap was set, for example when get() was
        // called without a container.
        if(imageSource.getContainer() != null && imageSource.getImage() != null)
        {
            imageSource.getContainer().setImageBitmap(imageSource.getImage());
            imageSource.getContainer().setAdjustViewBounds(true);
        }
    }
}
