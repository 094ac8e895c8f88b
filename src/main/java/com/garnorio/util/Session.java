/*
 * Process-wide, in-memory holder of the server list. getInstance creates it on the first call and
 * every caller shares it. The list starts empty; callers fill it with the add methods and empty it
 * with clearServerList.
 */
package com.garnorio.util;

import com.garnorio.model.ServersItem;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session session;

    List<ServersItem> serverList = new ArrayList<>();

    public static Session getInstance() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    private Session() {
    }

    public void reset() {

    }

    public void addServerList(ServersItem model) {
        this.serverList.add(model);
    }
    
    public void addAllServerList(List<ServersItem> models) {
        this.serverList.addAll(models);
    }
    
    /**
     * Returns the live list, so whoever holds it sees later adds and clears.
     */
    public List<ServersItem> getServerList() {
        return serverList;
    }

    public ServersItem getServerPositionItem(int index){
        return serverList.get(index);
    }
    public void clearServerList(){
        this.serverList.clear();
    }


    public void release() {
        reset();
    }
}
