/*
 * Serializable form description with an id, text fields such as title, description, url, hint,
 * label and tag, the numbers size, count and position, and three raw lists for items, rows and
 * media. It is built empty or from id, title, description and size, then filled through setters.
 * The list getters return the stored list itself, so a caller that changes it changes the form.
 */
package model2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so each object put into items, rows or media must be serializable too, or writing
 * the form throws NotSerializableException.
 */
public class Form implements Serializable {

        private int id =0;
        private String title;
        private String description;
        private String url;
        private int level;
        private String tag;
        private int size;
        /**
         * items and rows start as empty lists, so their getters return a list rather than null
         * until a setter replaces them; media starts null.
         */
        private ArrayList items = new ArrayList();
        private String icon;
        private String label;
        private String hint;
        private String name;
        private int count;
        private int position;
        private ArrayList media;
        private ArrayList rows = new ArrayList();

        public void setIcon(String icon) {
                this.icon = icon;
        }

        public void setLabel(String label) {
                this.label = label;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getName() {
                return name;
        }

        public ArrayList getItems() {
                return items;
        }

        public String getDescription() {
                return description;
        }

        public String getUrl() {
                return url;
        }

        public ArrayList getRows() {
                return rows;
        }

        public int getId() {
                return id;
        }

        public String getHint() {
                return hint;
        }

        public int getCount() {
                return count;
        }

        public int getPosition() {
                return position;
        }

        public ArrayList getMedia() {
                return media;
        }

        public String getTag() {
                return tag;
        }

        public String getIcon() {
                return icon;
        }

        public String getLabel() {
                return label;
        }

        public int getSize() {
                return size;
        }

        public String getTitle() {
                return title;
        }

        /**
         * Sets only id, title, description and size; the rest keep their defaults: empty items and
         * rows, null media and text, zero counts.
         */
        public Form(int id, String title, String description, int size) {
                this.id = id;
                this.title = title;
                this.description= description;
                this.size = size;
        }

        /**
         * Leaves every field at its default, for a form filled in field by field through setters.
         */
        public Form()
        {

        }

        /**
         * Stores the reference as given, so passing null makes getItems return null.
         */
        public void setItems(ArrayList items) {
                this.items = items;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public void setUrl(String url) {
                this.url = url;
        }

        public void setRows(ArrayList rows) {
                this.rows = rows;
        }

        public void setId(int id) {
                this.id = id;
        }

        public void setHint(String hint) {
                this.hint = hint;
        }

        public void setCount(int count) {
                this.count = count;
        }

        public void setPosition(int position) {
                this.position = position;
        }

        public void setMedia(ArrayList media) {
                this.media = media;
        }

        public void setLevel(int level) {
                this.level = level;
        }

        public void setTag(String tag) {
                this.tag = tag;
        }

}
