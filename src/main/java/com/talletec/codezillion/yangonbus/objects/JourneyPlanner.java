/*
 * Groups a start point and an end point, each a label with a Coordinate, plus a holder for a
 * description.
 */
package com.talletec.codezillion.yangonbus.objects;

public class JourneyPlanner {

    JourneyInfo startJourney;
    JourneyInfo endJourney;

    class JourneyInfo{

        String label;
        Coordinate coordinate;
    }

    class JourneyPath{
        String description;
    }
}
