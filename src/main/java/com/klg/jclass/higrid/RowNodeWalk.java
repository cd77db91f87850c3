/*
 * Finds the node reached after a given number of forward steps: next lowers the count and previous
 * raises it. find takes the first non-null node once the count is zero or below, which ends the
 * walk. Always walks downward.
 */
package com.klg.jclass.higrid;

class RowNodeWalk implements Walkable
{
	static final long serialVersionUID = -3009641764489914022L;
private int count;
  private RowNode foundNode;

  public RowNodeWalk( int count )
  {
    this.count = count;
    this.foundNode = null;
  }


  public boolean done()
  {
    return (foundNode != null );
  }

  public boolean find( RowNode node )
  {
    if ( count <= 0 && node != null )
    {
      foundNode = node;
      return true;
    }

    return false;
  }

  public boolean getDownward()
  {
    return true;
  }

  public RowNode getFoundNode()
  {
    return foundNode;
  }

  public void next( RowNode node )
  {
    count--;
  }

  public void previous( RowNode node )
  {
    count++;
  }
}
