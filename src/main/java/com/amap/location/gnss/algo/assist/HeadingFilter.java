/*
 * Checks whether the heading implied by successive velocity solutions agrees with the yaw turned
 * by motion samples. update keeps the previous solution, timestamp, heading and horizontal speed
 * as state. Each later call derives heading and speed from speed[3] and speed[4], measures the yaw
 * between the first and last motion samples, and turns the heading change not explained by that
 * yaw into a residual scaled by a speed-dependent sigma. It also returns the change in dtr[0]
 * between consecutive solutions, and the quaternion helpers keep the scalar at index 3.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class HeadingFilter {
    /**
     * Null until the first update; that call only seeds the state below and returns zeros.
     */
    RtkSolM lastSolution = null;
    long lastTime = 0;
    double heading;
    double speed;

    /**
     * Fixed 2 degrees in radians, added into every residual's combined sigma.
     */
    static public double getHeadingSigma() {
        return 2.0 / 180 * Math.PI;
    }

    /**
     * Sigma in degrees falls linearly from 100 at speed 0 to 2.5 at speed 8 (speed 4 gives 100 -
     * 48.75 = 51.25). Above 8 it drops by 0.1 per unit, is clamped to zero from speed 33 up, and
     * is returned in radians.
     */
    static public double speedHeadingSigma(double speed) {
        if (speed < 8) {
            return (20 * 5 - speed / 8 * 97.5) / 180 * Math.PI;
        } else {
            double sigma = (2.5 - (speed - 8.0) * 0.1) / 180 * Math.PI;
            return (sigma >= 0.0) ? sigma : 0;
        }
    }

    static public double headingResidual(double heading, double speed,
                                         double lastHeading, double lastSpeed,
                                         double yawRate, double dt) {
        heading -= lastHeading;
        // Wraps the difference into about [-π, π]: 0.1 - 6.2 = -6.1, round(-0.97) = -1, so 2π is
        // added, giving 0.183.
        heading -= Math.round(heading / 2 / Math.PI) * 2 * Math.PI;
        double newHeadingSigma = speedHeadingSigma(speed);
        double lastHeadingSigma = speedHeadingSigma(lastSpeed);
        double headingSigma = getHeadingSigma();
        // The three sigmas add in quadrature.
        double sigma = Math.sqrt(Math.pow(newHeadingSigma, 2) +
                Math.pow(lastHeadingSigma, 2) +
                Math.pow(headingSigma, 2));
        // Heading change left over after the gyro yaw over dt, in sigma units; it is zero when the
        // yaw turned covers the whole change.
        double residual = (Math.abs(heading) - Math.abs(yawRate * dt)) / sigma;
        return residual > 0 ? residual : 0;
    }

    /*
    计算陀螺仪的yaw角速度
     */
    static private double calcYawRate(final List<MotionSample> motions,
                                      long start, long end) {
        // No samples give rate 0; one sample or equal timestamps give dt 0, also returning 0. The
        // factor 1000 matches update's 0.001 timestamp scaling, so yawRate * dt there is in the
        // yaw's angle unit.
        if (motions.size() > 0) {
            float[] q1 = motions.get(0).quaternion;
            float[] q2 = motions.get(motions.size() - 1).quaternion;
            double dt = motions.get(motions.size() - 1).timestamp - motions.get(0).timestamp;
            double yaw = quaternionYawDelta(q1, q2);
            return (dt == 0) ? 0 : (yaw / dt * 1000);
        }
        return 0;
    }

    /**
     * Sums in float over the first len entries only.
     */
    static public double vectorNorm(float[] vec, int len) {
        float sum = 0;
        for (int i = 0; i < len; i++) {
            sum += vec[i] * vec[i];
        }
        return Math.sqrt(sum);
    }

    /**
     * Negates x, y and z, keeps w, then divides all four by the input's norm, so a unit input
     * gives its inverse rotation.
     */
    static public void quaternionConjugate(
            float[] q,
            float[] qConj) {
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            qConj[i] = -q[i];
            sum += Math.pow(q[i], 2);
        }
        qConj[3] = q[3];
        sum += Math.pow(q[3], 2);
        sum = Math.pow(sum, 0.5);
        for (int i = 0; i < 4; i++) {
            qConj[i] = (float) (qConj[i] / sum);
        }
    }

    /**
     * Hamilton product q1 * q2 with the scalar last; result must not be either input array,
     * because later components read inputs that earlier ones would overwrite.
     */
    static public void quaternionMultiply(float[] q1,
                                          float[] q2,
                                          float[] result) {
        result[0] = (q2[0] * q1[3]) + (q1[0] * q2[3]) + (q1[1] * q2[2]) - (q1[2] * q2[1]);
        result[1] = (q2[1] * q1[3]) - (q1[0] * q2[2]) + (q1[1] * q2[3]) + (q1[2] * q2[0]);
        result[2] = (q2[2] * q1[3]) + (q1[0] * q2[1]) - (q1[1] * q2[0]) + (q1[2] * q2[3]);
        result[3] = (q2[3] * q1[3]) - (q2[0] * q1[0]) - (q2[1] * q1[1]) - (q2[2] * q1[2]);
    }

    /*
    计算q1绕z轴旋转到q2的角度
     */
    static public double quaternionYawDelta(float[] q1, float[] q2) {
        float[] q1Conj = null;
        float[] q2Rel = new float[4];
        q1Conj = new float[4];
        quaternionConjugate(q1, q1Conj);
        // q2 * conj(q1) is the rotation taking q1 to q2.
        quaternionMultiply(q2, q1Conj, q2Rel);
        double a = q2Rel[3];
        // Norm of the x, y and z parts; if all are zero there is no rotation and the yaw is zero.
        double lens = vectorNorm(q2Rel, 3);
        // acos of the scalar part is half the rotation angle; doubling it and scaling by the z
        // part of the unit axis gives the turn about z.
        double angle = Math.acos(a);
        if (lens < 0) {
            angle *= -1;
        }

        return (lens == 0) ? 0 : 2.0 * angle * (q2Rel[2] / lens);
    }


    public double[] update(RtkSolM sol, long timestamp, List<MotionSample> motions) {
        double[] ret = {0, 0};
        if (lastSolution == null) {
            heading = Math.atan2(sol.speed[3], sol.speed[4]);
            lastTime = timestamp;
            lastSolution = sol;
            speed = Math.sqrt(Math.pow(sol.speed[3], 2) + Math.pow(sol.speed[4], 2));
            return ret;
        }
        double yawRate = calcYawRate(motions, lastTime, timestamp);
        // Timestamps are scaled by 0.001, so the gate below allows gaps under 4000 timestamp
        // units.
        double dt = 0.001 * (timestamp - lastTime);
        double speed = Math.sqrt(Math.pow(sol.speed[3], 2) + Math.pow(sol.speed[4], 2));

        // Heading is moved into [0, 2π); the wrapping in headingResidual keeps the first call's
        // unshifted value comparable.
        double heading = Math.atan2(sol.speed[3], sol.speed[4]);
        if (heading < 0) {
            heading += Math.PI * 2;
        }

        // Larger gaps leave both outputs 0 but still replace the stored state, so the next call
        // compares against this epoch.
        if (dt < 4) {
            ret[0] = headingResidual(heading, speed,
                    this.heading, this.speed, yawRate, dt);
            if (lastSolution != null) {
                // clock bias change converted to metres (speed of light)
                ret[1] = Math.abs(sol.dtr[0] - lastSolution.dtr[0]) * 2.99792458E08;
            } else {
                ret[1] = 0.0;
            }
        }
        lastSolution = sol;
        lastTime = timestamp;
        this.speed = speed;
        this.heading = heading;
        return ret;
    }
}
