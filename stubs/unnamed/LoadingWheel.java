package unnamed;

/**
 * Stand-in for the colour-picker view of the colour-picker code (that library is not served); only
 * its wheel types are used: WheelFactory.create(type) gives the wheel of each.
 */
public class LoadingWheel {

    public enum WheelType {
        CIRCLE, FLOWER
    }
}
