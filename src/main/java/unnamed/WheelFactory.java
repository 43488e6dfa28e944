package unnamed;

/** Factory for creating loading wheels.
 *
 */
public class WheelFactory {
    /** Creates the wheel for the selected type.
     *
     * @param wheelType  wheel type.
     * @return the created wheel
     */
    static public Wheel create(LoadingWheel.WheelType wheelType) {
        switch (wheelType) {
            case CIRCLE:
                return new CircleWheel();
            case FLOWER:
                return new HsvCircleRenderer();
            default:
                // Any type without a case here fails at run time. A null type throws
                // NullPointerException from the switch.
                throw new IllegalArgumentException("wrong WHEEL_TYPE");
        }
    }
}
