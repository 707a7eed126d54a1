package zallerio.grounding;

/**
 *
 * GFunc : grounded multi-valued fluent
 *
 *    leftSide : f(x1, ..., xn)   leftSide is a fluent
 *    rightSide: "d_i" /"-y(x1, ..., xk)" a MV fluent or value
 */

public class GFunc {

     int leftSide;      // the given function is :  cir1(x) = 3

  int comparator;    // index into " =:= ", " < ", " =< ", " > ", " >= "
                     // (0 to 4)

  Object rightSide;  // the right side of the function symbol
                                      // must be a String

    /**
     * Default constructor
     */
    public GFunc() {
        // The right side is a plain Object here, not a String. GState casts right sides to String,
        // so it must be set before such use. Comparator -1 makes toString throw.
        leftSide = -1;
        comparator = -1;
        rightSide = new Object();
    }

    // Copy constructor
    public GFunc(GFunc copy)
    {
         // Copies the right side reference, so both instances share the same value object.
         leftSide = copy.getLeftSide();
         comparator = copy.getComparator();
         rightSide = copy.getRightSide();
    }

  /**
   * Default the right side of function to
   * rightValue, even though it might be a
   * defined function
   */
  public GFunc(int left, int compare, Object right) {
       leftSide = left;
       comparator = compare;
       rightSide = right;
  }

  /**
   * set leftSide
   *
   */

  public void setLeftSide(int leftSide)
  {
       this.leftSide = leftSide;
  }

  /**
   * get left side Function symbol
   *
   */
  public int getLeftSide()
  {
       return leftSide;
  }

  /**
   * set comparator
   *
   */
  public void setComparator(int comparator)
  {
       this.comparator = comparator;
  }

  /**
   * get comparator
   */
  public int getComparator()
  {
       return comparator;
  }

  /**
   * set rightSide
   */

  public void setRightSide(Object rightSide)
  {
       this.rightSide = rightSide;
  }


  /**
   * get right side Object
   */
  public Object getRightSide()
  {
       return rightSide;
  }

  /**
   * convert Fluent to String
   */

  public String toString() {
     String comparators[] = {" =:= ", " < ", " =< ", " > ", " >= "};

     String tmp = new String();

     // Indexes the array directly, so a comparator outside 0 to 4 throws
     // ArrayIndexOutOfBoundsException. The left side is not printed: comparator 2 with right side
     // "d1" gives " =< d1".
     tmp += comparators[comparator];
     tmp += rightSide.toString();

     return tmp;
  }

} // end of GFunc
