/*
 * Scores two elements of the same class and section. Property nodes must agree on $ClassName and
 * $PropName, and array elements must agree on type and PropName, or the score is 0. Compatible
 * pairs get a base of 0.5 plus half of a blended score. That blend averages the attribute
 * similarity with a greedy one-to-one overlap of their children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GenericElementComparator extends ComparatorBase implements Similarity
{
  protected GenericElementComparator()
  {
    super();
  }
  
  public float compare(Element a, Element b)
  {
    // Any mismatch in runtime class or section name ends the comparison with 0 before any
    // attribute is read.
    if(!sameKind(a,b))
    {
      return 0;
    }

    if(a instanceof PropertyNode)
    {
      PropertyNode pa = (PropertyNode)a;
      PropertyNode pb = (PropertyNode)b;
      
      if(!sameValue(pa.findChild("$ClassName"), pb.findChild("$ClassName")))
      {
        return 0;
      }
      
      if(!sameValue(pa.findChild("$PropName"), pb.findChild("$PropName")))
      {
        return 0;
      }
    }

    if(a instanceof ArrayElement)
    {
      ArrayElement pa = (ArrayElement)a;
      ArrayElement pb = (ArrayElement)b;

      if(!sameValue(pa.getType(), pb.getType()))
      {
        return 0;
      }
      
      if(!sameValue(pa.getPropName(), pb.getPropName()))
      {
        return 0;
      }
    }

    // Attribute similarity from the base class. When neither element has content, it is used
    // alone.
    float score = scoreOf(a, b);
    
    if(!a.hasContent() && !b.hasContent())
    {
      return 0.5f + 0.5f * score;
    }
    else
    {
      // Example: score 0.6 and overlap 0.4 average to 0.5, and 0.5 + 0.5 * 0.5 returns 0.75.
      score = (score + childOverlap(a, b))/2.0f;
      return 0.5f + 0.5f * score;
    }
  }

  protected boolean sameKind(Element a, Element b)
  {
    if(!a.getClass().equals(b.getClass()))
    {
      return false;
    }

    return a.getSectionName().equals(b.getSectionName());
  }
  
  /**
   * Pairs each left child with the first still-unpaired right child that has the same class name,
   * the same non-null Name and a scoreOf of at least 0.8. The result is the number of pairs
   * divided by the larger child count; for example, 2 pairs among 3 and 4 children give 0.5.
   */
  private float childOverlap(Element a, Element b)
  {
    if(!a.hasContent() && !b.hasContent())
    {
      return 1.0f;
    }
    
    // Copies are taken because paired children are removed from these lists.
    List left = new ArrayList(a.getElements());
    List right = new ArrayList(b.getElements());
    
    float divisor = Math.max(left.size(), right.size());
    float scoreSum = 0;
    
    outer: 
    for(Iterator li = left.iterator(); li.hasNext();)
    {
      Element el = (Element)li.next();
      
      for(Iterator ri = right.iterator(); ri.hasNext();)
      {
        Element er = (Element) ri.next();

        final String leftName = el.getModel().getValueByName("Name");
        final String rightName = er.getModel().getValueByName("Name");

        if (el.getClass().getName().equals(er.getClass().getName()) &&
            leftName != null && leftName.equals(rightName) &&
            scoreOf(el, er) >= 0.8f)
        {
          // each paired child counts as one full match
        	scoreSum = scoreSum + 1.0f;
        	// Removing both children keeps the pairing one-to-one. Continuing the outer loop moves
        	// on to the next left child.
        	li.remove();
        	ri.remove();
        	continue outer;
        }
      }
    }
    
    return scoreSum/divisor;
  }
}
