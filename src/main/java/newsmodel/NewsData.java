package newsmodel;

import java.io.Serializable;

/**
 * One block of a news article's body, shown in order by the article screen: a paragraph of text
 * (type 1), an image (type 2) or a video (type 3), with its link, caption and size.
 */
public class NewsData implements Serializable {
    private String content;
    private int style;
    private String url;
    private String caption;
    private int type;
    private int width;
    private int height;
    /** Position of the block in the article's body. */
    public int index;

    public NewsData(String content, int style, String url, String caption, int type, int index) {
        this.content = content;
        this.style = style;
        this.url = url;
        this.caption = caption;
        this.type = type;
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
