package com.solletor.games.model;

import com.orm.SugarRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One stored magic square puzzle. rawstring and finalans hold the cells "-"-joined in row-major
 * order, 0 marking a cell to fill; status is "0" new, "1" in progress, "2" solved.
 */
public class RawModelMagic extends SugarRecord implements Serializable {
    String rawstring, finalans, actualans, targetSum, level, status, time, type;

    public RawModelMagic() {
    }

    public RawModelMagic(String type, String level, String targetSum, String rawstring, String finalans) {
        this.type = type;
        this.level = level;
        this.targetSum = targetSum;
        this.rawstring = rawstring;
        this.finalans = finalans;
        this.status = "0";
    }

    // SugarRecord is not Serializable, so its id is carried by hand: a record handed through an
    // intent then saves over its own row.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getId());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setId((Long) in.readObject());
    }

    public String getRawstring() {
        return rawstring;
    }

    public String getFinalans() {
        return finalans;
    }

    public String getActualans() {
        return actualans;
    }

    public void setActualans(String actualans) {
        this.actualans = actualans;
    }

    public String getTargetSum() {
        return targetSum;
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
