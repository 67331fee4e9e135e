/*
 * Holds a value together with x and y coordinates; all fields are final.
 */
package com.fenrovia.engine;

final class TaggedPoint
{
  final double x;
  final double y;
  final Object value;
    public TaggedPoint(Object v, double x0, double y0)
    {
      this.value = v;
      this.x = x0;
      this.y = y0;
    }
}
