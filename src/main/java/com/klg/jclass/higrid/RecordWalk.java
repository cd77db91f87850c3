/*
 * Counts walk steps to reach a record row: next lowers the count and previous raises it. find
 * accepts the first RecordFormat node it sees once the count is zero or below, and that makes done
 * true. The walk direction is set by the caller.
 */
package com.klg.jclass.higrid;

class RecordWalk implements Walkable
{
	static final long serialVersionUID = 3734115117592764512L;
private boolean downward;
  private int count;
  private RowNode foundNode;

  public RecordWalk( int count, boolean downward )
  {
    this.count = count;
    this.foundNode = null;
    this.downward = downward;
  }


  public boolean done()
  {
    return (foundNode != null );
  }

  public boolean find( RowNode node )
  {
    if ( count <= 0 &&
         node != null &&
         node.getRowFormat() instanceof RecordFormat )
    {
      foundNode = node;
      return true;
    }

    return false;
  }

  public boolean getDownward()
  {
    return downward;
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
