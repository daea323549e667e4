/*
 * Holds one item's data as parsed from JSON by Gson, with plain getters and setters for each
 * field, and adds derived views on top. Each of the four image URL fields backs a lazily built
 * ImageSource, which is cached in a transient field. getPostDateAsDate turns the postDate string
 * into a Date. Extra named values can be kept in a name-to-object map.
 */
package com.sylerex.rockservice.model;

import com.sylerex.downloaders.ImageSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Item {

    /**
     * A boxed Integer, so a value absent from the JSON stays null instead of becoming 0; viewCount
     * and isPushed behave the same way.
     */
    private Integer identifier;
    private String nick;
    private String title;
    private String viewLink;
    private String description;
    private String shareText;
    /**
     * Starts as an empty list, so getTags returns a non-null list unless setTags is given null.
     */
    private List<Tag> tags = new ArrayList<Tag>();
    /**
     * The four image fields hold URLs; each is copied into its ImageSource when that source is
     * first requested.
     */
    private String image138;
    private String image640;
    private String image900;
    private String image1800;
    private String challenge;
    private String prayer;
    private String knowGod;
    private String youTubeVideo;
    private String videoIndex;
    private String audioIndex;
    private String videoFile;
    private String audioFile;
    /**
     * Parsed by getPostDateAsDate, which expects it to begin in yyyy-MM-dd form; postDateFormatted
     * is kept separately and is never parsed here.
     */
    private String postDate;
    private String postDateFormatted;
    private Integer viewCount;
    private Integer isPushed;
    private String created;
    private String modified;
    /**
     * Written only through setAdditionalProperties, one entry per call.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Gson skips transient fields, so these four are not saved with the item and are null after it
     * is read back; their getters rebuild them on demand.
     */
    private transient ImageSource image138Source;
    private transient ImageSource image640Source;
    private transient ImageSource image900Source;
    private transient ImageSource image1800Source;

    /**
     * 
     * @return
     * The identifier
     */
    public Integer getIdentifier() {
        return identifier;
    }

    /**
     * 
     * @param identifier
     * The identifier
     */
    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    /**
     * 
     * @return
     * The nick
     */
    public String getNick() {
        return nick;
    }

    /**
     * 
     * @param nick
     * The nick
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     * The viewLink
     */
    public String getViewLink() {
        return viewLink;
    }

    /**
     * 
     * @param viewLink
     * The viewLink
     */
    public void setViewLink(String viewLink) {
        this.viewLink = viewLink;
    }

    /**
     * 
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     * The shareText
     */
    public String getShareText() {
        return shareText;
    }

    /**
     * 
     * @param shareText
     * The shareText
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * 
     * @return
     * The tags
     */
    public List<Tag> getTags() {
        // Returns the live list, so any changes the caller makes alter this item.
        return tags;
    }

    /**
     * 
     * @param tags
     * The tags
     */
    public void setTags(List<Tag> tags) {
        // The list is stored as given, not copied; passing null makes getTags return null.
        this.tags = tags;
    }

    /**
     *
     * @return
     *The image138
     */
    public String getImage138() {
        return image138;
    }


    /**
    *
    * @param image138
    * The image138
    */
    public void setImage138(String image138) {
        this.image138 = image138;
    }

    /**
     *
     * @return
     *The image640
     */
    public String getImage640() {
        return image640;
    }


    /**
     *
     * @param image640
     * The image640
     */
    public void setImage640(String image640) {
        this.image640 = image640;
    }

    /**
     *
     *@return
     *Image900
     */
    public String getImage900(){
        return image900;
    }

   /**
    *
    * @param image900
    *The image900
    */
    public void setImage900(String image900) {
        this.image900 = image900;
    }


    /**
     *
     *@return
     *Image1800
     */
    public String getImage1800(){
        return image1800;
    }

    /**
     *
     * @param image1800
     *The image1800
     */
    public void setImage1800(String image1800) {
        this.image1800 = image1800;
    }




    /**
     * 
     * @return
     * The challenge
     */
    public String getChallenge() {
        return challenge;
    }

    /**
     * 
     * @param challenge
     * The challenge
     */
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * 
     * @return
     * The prayer
     */
    public String getPrayer() {
        return prayer;
    }

    /**
     * 
     * @param prayer
     * The prayer
     */
    public void setPrayer(String prayer) {
        this.prayer = prayer;
    }

    /**
     * 
     * @return
     * The knowGod
     */
    public String getKnowGod() {
        return knowGod;
    }

    /**
     * 
     * @param knowGod
     * The knowGod
     */
    public void setKnowGod(String knowGod) {
        this.knowGod = knowGod;
    }

    /**
     * 
     * @return
     * The youTubeVideo
     */
    public String getYouTubeVideo() {
        return youTubeVideo;
    }

    /**
     * 
     * @param youTubeVideo
     * The youTubeVideo
     */
    public void setYouTubeVideo(String youTubeVideo) {
        this.youTubeVideo = youTubeVideo;
    }

    /**
     * 
     * @return
     * The videoIndex
     */
    public String getVideoIndex() {
        return videoIndex;
    }

    /**
     * 
     * @param videoIndex
     * The videoIndex
     */
    public void setVideoIndex(String videoIndex) {
        this.videoIndex = videoIndex;
    }

    /**
     * 
     * @return
     * The audioIndex
     */
    public String getAudioIndex() {
        return audioIndex;
    }

    /**
     * 
     * @param audioIndex
     * The audioIndex
     */
    public void setAudioIndex(String audioIndex) {
        this.audioIndex = audioIndex;
    }

    /**
     * 
     * @return
     * The videoFile
     */
    public String getVideoFile() {
        return videoFile;
    }

    /**
     * 
     * @param videoFile
     * The videoFile
     */
    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * 
     * @return
     * The audioFile
     */
    public String getAudioFile() {
        return audioFile;
    }

    /**
     * 
     * @param audioFile
     * The audioFile
     */
    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    /**
     * 
     * @return
     * The postDate
     */
    public String getPostDate() {
        return postDate;
    }

    /**
     * 
     * @param postDate
     * The postDate
     */
    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    /**
     * 
     * @return
     * The postDateFormatted
     */
    public String getPostDateFormatted() {
        return postDateFormatted;
    }

    /**
     * 
     * @param postDateFormatted
     * The postDateFormatted
     */
    public void setPostDateFormatted(String postDateFormatted) {
        this.postDateFormatted = postDateFormatted;
    }


    /**
     * 
     * @return
     * The viewCount
     */
    public Integer getViewCount() {
        return viewCount;
    }

    /**
     * 
     * @param viewCount
     * The viewCount
     */
    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * 
     * @return
     * The isPushed
     */
    public Integer getIsPushed() {
        return isPushed;
    }

    /**
     * 
     * @param isPushed
     * The isPushed
     */
    public void setIsPushed(Integer isPushed) {
        this.isPushed = isPushed;
    }



    /**
     * 
     * @return
     * The created
     */
    public String getCreated() {
        return created;
    }

    /**
     * 
     * @param created
     * The created
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * 
     * @return
     * The modified
     */
    public String getModified() {
        return modified;
    }

    /**
     * 
     * @param modified
     * The modified
     */
    public void setModified(String modified) {
        this.modified = modified;
    }

    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy; edits made through it change this item.
        return this.additionalProperties;
    }

    public void setAdditionalProperties(String name, Object value) {
        // A repeated name replaces the earlier value, as HashMap.put does.
        this.additionalProperties.put(name, value);
    }

    public ImageSource getImage138Source() {
        // The source is built once and then reused until setImage138Source replaces it; the 640,
        // 900 and 1800 sources follow the same pattern.
        if(image138Source == null)
        {
            image138Source = new ImageSource(this);
            // The URL is copied at creation, so a later setImage138 does not reach a source that
            // is already built; setting the source to null makes the next call rebuild it from the
            // current URL.
            image138Source.setUrl(image138);
        }
        return image138Source;
    }

    public void setImage138Source(ImageSource image138Source) {
        // Storing null here clears the cached source, so the next getImage138Source call builds a
        // fresh one.
        this.image138Source = image138Source;
    }

    public ImageSource getImage640Source() {
        // Built from image640 on the first call; the caching rules match getImage138Source.
        if(image640Source == null)
        {
            image640Source = new ImageSource(this);
            image640Source.setUrl(image640);
        }
        return image640Source;
    }

    public void setImage640Source(ImageSource image640Source) {
        this.image640Source = image640Source;
    }

    public ImageSource getImage900Source() {
        // Built from image900 on the first call; a later setImage900 needs setImage900Source(null)
        // to take effect.
        if(image900Source == null)
        {
            image900Source = new ImageSource(this);
            image900Source.setUrl(image900);
        }
        return image900Source;
    }

    public void setImage900Source(ImageSource image900Source) {
        this.image900Source = image900Source;
    }

    public ImageSource getImage1800Source() {
        // Built from image1800 on the first call; a later setImage1800 needs
        // setImage1800Source(null) to take effect.
        if(image1800Source == null)
        {
            image1800Source = new ImageSource(this);
            image1800Source.setUrl(image1800);
        }
        return image1800Source;
    }

    public void setImage1800Source(ImageSource image1800Source) {
        this.image1800Source = image1800Source;
    }


    public Date getPostDateAsDate()
    {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        // On a ParseException, the current time from this line is returned, so callers cannot tell
        // a bad date from today.
        Date date = new Date();
        try {
            // parse(String) reads from the start and ignores trailing text, so a date followed by
            // " 10:30" yields midnight of that date in the default time zone; leniency is on by
            // default, so month 13 rolls over into January of the next year.
            date = dt.parse(this.postDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
