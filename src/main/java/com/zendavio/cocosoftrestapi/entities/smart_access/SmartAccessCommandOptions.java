/*
 * Pairs a smart-access command with a list of conditions the caller asks to ignore, as a plain
 * holder with a readable toString.
 */
package com.zendavio.cocosoftrestapi.entities.smart_access;

import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCondition;

import java.util.ArrayList;

public class SmartAccessCommandOptions {
    private SmartAccessCommand command;
    private ArrayList<SmartAccessCondition> ignoreConditions;

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * up through getIgnoreConditions and toString.
     */
    public SmartAccessCommandOptions(SmartAccessCommand command, ArrayList<SmartAccessCondition> ignoreConditions) {
        this.command = command;
        this.ignoreConditions = ignoreConditions;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SmartAccessCommandOptions{");
        sb.append("command=").append(command);
        sb.append(", ignoreConditions=").append(ignoreConditions);
        sb.append('}');
        return sb.toString();
    }

    public SmartAccessCommand getCommand() {
        return command;
    }

    public ArrayList<SmartAccessCondition> getIgnoreConditions() {
        return ignoreConditions;
    }

    /**
     * Replaces the list reference; the old list is not modified, and null is accepted.
     */
    public void setIgnoreConditions(ArrayList<SmartAccessCondition> ignoreConditions) {
        this.ignoreConditions = ignoreConditions;
    }
}
