/*
 * Serializable record of one sticker layer's state: its id, four transformed corner points, size,
 * rotation and text, plus text style values set in groups through setTextStyle and setTextFlags.
 * The center and first-corner positions are derived from the vertex array rather than stored.
 */
package app.editor2;

import java.io.Serializable;

public class StickerSnapshot implements Serializable
{
    private int itemId;

    // layer类型属性

    private float[] vertices = new float[8];    // 顶点

    private int width;  // 贴图的宽度

    private int height;

    private float rotation = 0f;

    private String text;

    // 贴图配置属性

    private String fontName;

    private int fontSize;

    private int textColor;

    private int bgColor;

    private int alpha;

    private int zIndex;

    private int bold;

    private int italic;

    private int textDecoration;

    // ================
    // Getter
    // ================

    public float getCenterX(){
        // Midpoint of vertex 0 (entries 0 and 1) and vertex 3 (entries 6 and 7). With x values 10
        // and 30 the center x is 20. An array shorter than eight entries throws
        // ArrayIndexOutOfBoundsException.
        return (vertices[0]+vertices[6]) / 2;
    }


    public float getCenterY(){
        return (vertices[1]+vertices[7]) / 2;
    }


    public int getWidth(){
        return width;
    }


    public int getItemId(){
        return itemId;
    }


    public float getRotation() {
        return rotation;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getBold() {
        return bold;
    }

    public int getItalic() {
        return italic;
    }

    public int getTextDecoration() {
        return textDecoration;
    }

    public float getVertex0X(){
        return vertices[0];
    }

    public float getVertex0Y(){
        return vertices[1];
    }

    // ================
    // Setter
    // ================

    public void setWidth(int w){
        width = w;
    }

    public void setHeight(int h){
        height = h;
    }

    public int getHeight(){
        return height;
    }

    /** The sticker's transformed corners (top-left, top-right, bottom-left, bottom-right). */
    public float[] getVertices(){
        // Returns the array itself, not a copy, so writing into it changes this snapshot.
        return vertices;
    }

    public void setItemId(int id){
        itemId = id;
    }


    public void setRotation(float rotate){
        rotation = rotate;
        new StringBuilder().append("setRotate: ").append(rotate);
    }

    public void setVertices(float[] vertices){
        // Keeps the caller's array reference. getCenterX, getCenterY and the vertex-0 getters need
        // at least eight entries.
        this.vertices = vertices;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Overwrites all five style fields at once. There is no setter for any one of them alone.
     */
    public void setTextStyle(String fontName,int fontSize,int textColor,int bgColor,int alpha){
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.alpha = alpha;
    }

    /**
     * Replaces all three flag values together, in the same way setTextStyle replaces the style
     * values.
     */
    public void setTextFlags(int bold,int italic,int textDecoration){
        this.bold = bold;
        this.italic = italic;
        this.textDecoration = textDecoration;
    }

    public void setZIndex(int zIndex){
        this.zIndex = zIndex;
    }

}
