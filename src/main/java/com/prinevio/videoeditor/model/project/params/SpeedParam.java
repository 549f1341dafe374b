package com.prinevio.videoeditor.model.project.params;

import android.graphics.PointF;

import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;

import serialization.Exported;
import serialization.FieldKey;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Describes the speed change parameters of the track segment
 */
public class SpeedParam {
    /**
     * The speed change method is the normal speed change, which is equal to the acceleration of equal speed
     */
    public final static int SPEED_TYPE_STD = 0;
    /**
     * The speed change method is the speed change method of the speed curve
     */
    public final static int SPEED_TYPE_CURVE = 1;

    /**
     * The speed change method of the track segment
     * <p>
     * value {@link #SPEED_TYPE_STD #speedType}
     */
    @FieldKey(value = "dd")
    public int speedType = SPEED_TYPE_STD;

    /**
     * Standard variable speed value
     */
    @FieldKey("de")
    public double stdSpeed = 1.0;


    /**
     * Index of speed curve method
     */
    @FieldKey("df")
    public int curveType = 0;

    // Node data of each group of speed curves. The key is the speed curve index, the value is the point information of the speed curve.
    @FieldKey("dg")
    public HashMap<Integer, List<PointF>> curveNodeMap = new HashMap<>();


    /**
     * Defaults to standard speed 1.0, curve index 0 and no curve nodes.
     */
    public SpeedParam() {

    }


    /**
     * Copy values
     *
     * @param src  Source data
     */
    public void copyValue(SpeedParam src) {
        this.speedType = src.speedType;
        this.stdSpeed = src.stdSpeed;
        this.curveType = src.curveType;
        // Deep-copies the nodes into this object's own map, which keeps its identity.
        SpeedCurveConfig.deepClonePointListMap(this.curveNodeMap, src.curveNodeMap);
    }

    public SpeedParam(SpeedParam o) {
        this.speedType = o.speedType;
        this.stdSpeed = o.stdSpeed;
        this.curveType = o.curveType;
        // A fresh map plus deep copy means the copy shares no list or point with the source.
        this.curveNodeMap = new HashMap<>();
        SpeedCurveConfig.deepClonePointListMap(this.curveNodeMap, o.curveNodeMap);
    }

    @Override
    public String toString() {
        // The curve nodes are left out of this text.
        return "SpeedParam{" + "speedType=" + speedType + ", stdSpeed=" + stdSpeed + ", curveType=" + curveType + '}';
    }

    /**
     * Returns the stored list for the current curveType, not a copy, or null if that curve has no
     * nodes yet.
     */
    @Exported
    public List<PointF> getCurNodes() {
        return this.curveNodeMap.get(this.curveType);
    }

    /**
     * API export - reset speed curve
     *
     * @param nodes speed curve nodes
     */
    @Exported
    public void resetNodes(List<PointF> nodes) {
        // A curve with no list yet gets a deep-cloned list of nodes; otherwise the existing list
        // is refilled from nodes by deepClonePointFList. The caller's list itself is not stored.
        List<PointF> curNode = this.curveNodeMap.get(this.curveType);
        if (curNode == null) {
            curNode = SpeedCurveConfig.deepClonePointFList(nodes);
            this.curveNodeMap.put(this.curveType, curNode);
        } else {
            SpeedCurveConfig.deepClonePointFList(curNode, nodes);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpeedParam that = (SpeedParam) o;
        return !(speedType != that.speedType ||
                Double.compare(that.stdSpeed, stdSpeed) != 0 ||
                curveType != that.curveType ||
                !Objects.equals(curveNodeMap, that.curveNodeMap));
    }

    @Override
    public int hashCode() {
        return Objects.hash(speedType, stdSpeed, curveType, curveNodeMap);
    }

}
