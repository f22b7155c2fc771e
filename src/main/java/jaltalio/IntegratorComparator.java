/*
 * Decides whether two block ports are the same port, returning 1 or 0. Ports without a number
 * never match, and neither do ports whose type attributes both exist and differ. Otherwise the
 * port numbers are resolved through the parent blocks: via their mask objects, via their
 * subsystems, via the integrator port layout, or by plain string equality.
 */
package jaltalio;

class IntegratorComparator extends ComparatorBase implements Similarity
{
  final SystemComparator owner;

  IntegratorComparator(SystemComparator s)
  {
    owner = s;
  }

  public float compare(Element a, Element b)
  {
    BlockPort pa = (BlockPort)a;
    BlockPort pb = (BlockPort)b;
    String portNumberA = pa.getPortNumber();
    String portNumberB = pb.getPortNumber();
    if ((portNumberA == null) || (portNumberB == null)) return 0.0F;
    
    NamedValue typeA = pa.getTypeAttribute();
    NamedValue typeB = pb.getTypeAttribute();
    // A type missing on either side does not rule out a match.
    if ((typeA != null) && (typeB != null) && (!typeA.getValue().asString().equals(typeB.getValue().asString())))
    {
      return 0.0F;
    }
    
    // The parent is cast to Assignment, so a port whose parent is of another type throws
    // ClassCastException.
    Assignment parentA = (Assignment)pa.getParent();
    Assignment parentB = (Assignment)pb.getParent();
    

    boolean match = false;
    if ((parentA.getMaskObject() != null) && (parentB.getMaskObject() != null))
    {
      // Each port number is looked up by name in its parent's mask object. The ports match only
      // when the owner's shared context pairs the found elements.
      ScopedNamedElement portA = NameUtil.findByName(parentA.getMaskObject(), portNumberA);
      ScopedNamedElement portB = NameUtil.findByName(parentB.getMaskObject(), portNumberB);
      match = this.owner.context.sameElement(portA, portB);
    }
    else if ((parentA.getSubsystem() != null) && (parentB.getSubsystem() != null))
    {
      // Same lookup in the subsystems, again settled by the shared match context.
      Assignment portA = BlockUtil.findByName(parentA.getSubsystem(), portNumberA);
      Assignment portB = BlockUtil.findByName(parentB.getSubsystem(), portNumberB);
      match = this.owner.context.sameElement(portA, portB);
    }
    else if ((parentA.getBlockType().equals("DiscreteIntegrator")) || (parentA.getBlockType().equals("Integrator")))
    {
      // Integrator port numbers depend on which optional state and saturation ports are shown
      NamedValue pstateA = parentA.findChild("ShowStatePort");
      NamedValue psatrateA = parentA.findChild("ShowSaturationPort");
      NamedValue pstateB = parentB.findChild("ShowStatePort");
      NamedValue psatrateB = parentB.findChild("ShowSaturationPort");
      
      // A flag counts as on only when its attribute exists and its value is exactly "on". Absent
      // attributes read as off.
      boolean stateA = (pstateA != null) && ("on".equals(pstateA.getValue().asString()));
      boolean satrateA = (psatrateA != null) && ("on".equals(psatrateA.getValue().asString()));
      boolean stateB = (pstateB != null) && ("on".equals(pstateB.getValue().asString()));
      boolean satrateB = (psatrateB != null) && ("on".equals(psatrateB.getValue().asString()));
      
      // Port 1 corresponds only to port 1, whatever the flags.
      if (portNumberA.equals("1"))
      {
        match = portNumberB.equals("1");
      }
      else if (portNumberA.equals("2"))
      {
        if (portNumberB.equals("2"))
        {
          // Two ports numbered 2 match only when both blocks agree on both the state and
          // saturation flags.
          match = (stateA == stateB) && (satrateA == satrateB);
        }
        else if (portNumberB.equals("3"))
        {
          // Left 2 and right 3 match when the left block shows no saturation port. For example,
          // left saturation off gives a match.
          match = !satrateA;
        }
        else
        {
          match = false;
        }
      }
      else if (portNumberA.equals("3"))
      {
        if (portNumberB.equals("3"))
        {
          // Ports numbered 3 on both sides match regardless of the flags.
          match = true;
        }
        else if (portNumberB.equals("2"))
        {
          // The mirror case: left 3 and right 2 match when the right block shows no saturation
          // port.
          match = !satrateB;
        }
        else
        {
          match = false;
        }
      }
      else
      {
        // Any other number must equal the right one as a string, so "4" matches only "4".
        match = portNumberA.equals(portNumberB);
      }
    }
    else
    {
      // Blocks with neither masks, subsystems nor integrator type fall back to plain port number
      // equality.
      match = portNumberA.equals(portNumberB);
    }
    

    return match ? 1.0F : 0.0F;
  }
}
