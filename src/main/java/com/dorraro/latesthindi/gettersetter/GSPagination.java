/*
 * Carries a list's paging state and a row position as one Serializable object, so it can travel as
 * an Intent extra. Every field starts at zero or an empty string.
 */
package com.dorraro.latesthindi.gettersetter;

import java.io.Serializable;

/**
 * Paging state of a list, handed to SingleSMSView with the tapped row's position.
 */
public class GSPagination implements Serializable {
    private int page = 0;
    private int total_rec = 0;
    private int limit = 0;
    /**
     * Defaults to an empty string rather than null, so a reader that runs before any set gets "".
     */
    private String categoryID = "";
    private String categoryName = "";
    private int position = 0;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_rec() {
        return total_rec;
    }

    public void setTotal_rec(int total_rec) {
        this.total_rec = total_rec;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
