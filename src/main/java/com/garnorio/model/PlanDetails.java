/*
 * Holds the three texts of one plan card as plain strings with getters and setters. No field is
 * checked or formatted, so each stays null until its setter is called.
 */
package com.garnorio.model;

/**
 * One plan card: its length, its price text and its billing description.
 */
public class PlanDetails {
    private String months;
    private String price;
    private String description;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
