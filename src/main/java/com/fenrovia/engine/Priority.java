/*
 * Five priority levels, each holding a value the constructor keeps within 1 to 10.
 */
package com.fenrovia.engine;

public enum Priority
{
  ABOVE_NORMAL(7),
  BELOW_NORMAL(3),
  HIGHEST(10),
  LOWEST(1),
  NORMAL(5);

  final int value;

  private Priority(int i)
  {
    if ((i < 1) || (i > 10))
    {
      throw new IllegalArgumentException("invalid priority: "+i);
    }
    value = i;
  }
}
