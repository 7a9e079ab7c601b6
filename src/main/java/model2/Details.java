/*
 * Mutable holder of seven string fields describing a details entry. Each field starts null and is
 * filled through its setter, and title, code, label, subtitle and summary can be read back through
 * getters. Nothing checks or copies the values, so a getter returns exactly the reference last
 * set.
 */
package model2;

public class Details {
    private String name;
    private String label;
    private String code;
    private String summary;
    private String extra;
    private String subtitle;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }


    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


}
