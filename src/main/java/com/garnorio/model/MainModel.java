package com.garnorio.model;

/**
 * One home tab: tab_name is the web address of a web-backed tab (the label again otherwise), label
 * is the text shown on the tab.
 */
public class MainModel {
    private String tab_name;
    private String label;

    public MainModel(String tab_name, String label) {
        this.tab_name = tab_name;
        this.label = label;
    }

    public String getTab_name() {
        return tab_name;
    }

    public String getLabel() {
        return label;
    }
}
