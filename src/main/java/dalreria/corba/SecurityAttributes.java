/*
 * Keeps a collection of SecAttribute values in a dalreria.util list, and every public method reads
 * or replaces that list while holding the object's lock. Additions go to the front. Lookups and
 * removals match on attribute type or on whole attributes through CredUtil.equals. The TypeEq,
 * TypesEq, AttrEq and AttrsEq predicates drive filter, and their not flag inverts the test so that
 * filter keeps what is not being removed. Results come back as freshly filled arrays.
 */
package dalreria.corba;

import dalreria.util.List;
import dalreria.util.ListS;
import dalreria.util.Pred1;
import dalreria.util.Pred2;

import org.omg.Security.AttributeType;
import org.omg.Security.SecAttribute;

public class SecurityAttributes {

  /**
   * Adds and removals reassign this reference rather than edit the list; replace is the exception,
   * changing a node's head in place.
   */
  private volatile List attributes_ = ListS.list();

  /**
   * Predicate on an attribute's type. The two-argument constructor stores its flag as given,
   * so passing true sets not.
   */
  static final class TypeEq implements Pred1 {
    AttributeType type_;
    boolean not;

    TypeEq(AttributeType type, boolean not) {
      type_ = type;
      this.not = not;
    }

    TypeEq(AttributeType type) {
      type_ = type;
      not = false;
    }

    public boolean pred(Object a) {
      if (not)
	if (CredUtil.equals(type_, ((SecAttribute)a).attribute_type))
	  return false;
	else
	  return true;
      else
	return (CredUtil.equals(type_, ((SecAttribute)a).attribute_type));
    }
  }

  static final class TypesEq implements Pred1 {
    AttributeType[] types_;
    boolean not;

    TypesEq(AttributeType[] types,boolean not) {
      types_ = types;
      this.not = not;
    }

    TypesEq(AttributeType[] types) {
      types_ = types;
      not = false;
    }

    /**
     * Without not, returns true if the attribute's type matches any entry; with not, returns false
     * on any match and true otherwise. An empty types array yields not itself, so a plain find
     * keeps nothing and a removal keeps everything.
     */
    public boolean pred(Object a) {
      for (int i=0;i<types_.length;i++)
	if (not) { // removing ...
	  if (CredUtil.equals(types_[i], ((SecAttribute)a).attribute_type))
	    return false;
	} else
	  if (CredUtil.equals(types_[i], ((SecAttribute)a).attribute_type))
	    return true;
      return not;
    }
  }

  /**
   * Same pattern as TypeEq, but compares whole attributes with CredUtil.equals.
   */
  static final class AttrEq implements Pred1 {
    SecAttribute attr_;
    boolean not;

    AttrEq(SecAttribute attr, boolean not) {
      attr_ = attr;
      this.not = not;
    }

    AttrEq(SecAttribute attr) {
      attr_ = attr;
      not = false;
    }

    public boolean pred(Object a) {
      if (not)
	if (CredUtil.equals(attr_, (SecAttribute)a))
	  return false;
	else
	  return true;
      else
	return (CredUtil.equals(attr_, (SecAttribute)a));
    }
  }

  static final class AttrsEq implements Pred1 {
    SecAttribute[] attrs_;
    boolean not;

    AttrsEq(SecAttribute[] attrs, boolean not){
      attrs_ = attrs;
      this.not = not;
    }

    AttrsEq(SecAttribute[] attrs){
      attrs_ = attrs;
      not = false;
    }

    /**
     * Mirrors TypesEq.pred for whole attributes, including returning not for an empty array.
     */
    public boolean pred(Object a){
      for (int i=0;i<attrs_.length;i++)
	if (not) { // removing ...
	  if (CredUtil.equals(attrs_[i],(SecAttribute)a))
	    return false;
	} else
	    if (CredUtil.equals(attrs_[i],(SecAttribute)a))
	      return true;
      return not;
    }
  }

  public synchronized SecAttribute[] attributes() {
    SecAttribute[] attrs = new SecAttribute[attributes_.length()];
    attributes_.fillArray(attrs);
    return attrs;
  }

  public synchronized SecAttribute[] find(AttributeType type) {
    List attrs = attributes_.filter(new TypeEq(type));
    SecAttribute[] attrv = new SecAttribute[attrs.length()];
    attrs.fillArray(attrv);
    return attrv;
  }

  /**
   * Because add prepends, the first match is the most recently added attribute of that type, or
   * null if none.
   */
  public synchronized SecAttribute find_first(AttributeType type) {
    SecAttribute attr;

    for (List l = attributes_; !l.isNil(); l = l.tail()) {
      attr = (SecAttribute) l.head();
      if (CredUtil.equals(attr.attribute_type, type))
	return attr;
    }

    return null;
  }

  public synchronized SecAttribute[] find(AttributeType[] types) {


    List attrs= attributes_.filter(new TypesEq(types));
    SecAttribute[] attrv = new SecAttribute[attrs.length()];
    attrs.fillArray(attrv);
    return attrv;
  }

  /**
   * Prepends without checking type, so several attributes may share a type and the newest shadows
   * older ones for find_first.
   */
  public synchronized void add(SecAttribute attr) {
    attributes_ = ListS.cons(attr,attributes_);
  }

  /**
   * The array's entries go in front in their own order, ahead of everything already stored.
   */
  public synchronized void add(SecAttribute[] attrs) {
    attributes_ = 
      ListS.concatenate(ListS.arrayToList(attrs), attributes_);
  }

  /**
   * Overwrites only the first attribute with the same type and leaves any later ones of that type;
   * returns false and changes nothing when the type is absent.
   */
  public synchronized boolean replace(SecAttribute attr) {
    SecAttribute a;
    List l;

    l = attributes_;
    while (!l.isNil()) {
      a = (SecAttribute) l.head();
      if (CredUtil.equals(attr.attribute_type, a.attribute_type)) {
	l.setHead(attr);
	return true;
      }
      l = l.tail();
    }

    return false;
  }

  public synchronized void replace_or_add(SecAttribute attr) {
    if (!replace(attr))
      add(attr);
  }

  /**
   * Entries are handled in turn, so when two entries share a type the second replaces the one the
   * first just added.
   */
  public synchronized void replace_or_add(SecAttribute[] attrs) {
    for (int i = 0; i < attrs.length; i++)
      replace_or_add(attrs[i]);
  }

  /**
   * Drops every attribute of the given type and reports whether the length shrank.
   */
  public synchronized boolean remove(AttributeType type){
    List l;
    int l1;

    l1 = attributes_.length();
    l = attributes_.filter(new TypeEq(type,true));
    attributes_ = l;
    if (l.length() == l1) {
      return false;
    }
    return true;
  }

  public synchronized boolean remove(AttributeType[] types) {
    List l;
    int l1;

    l1 = attributes_.length();
    l = attributes_.filter(new TypesEq(types,true));
    attributes_ = l;
    if (l.length() == l1)
      return false;

    return true;
  }

  public synchronized boolean remove(SecAttribute attr){
    int l1;
    List l;

    l1 = attributes_.length();
    l = attributes_.filter(new AttrEq(attr,true));
    attributes_ = l;
    if (l.length() == l1) {
      return false;
    }

    return true;
  }

  public synchronized boolean remove(SecAttribute[] attrs) {
    List l;
    int l1;

    l1 = attributes_.length();
    l = attributes_.filter(new AttrsEq(attrs,true));

    // Commits only when the number removed equals the array's length; e.g. with 5 stored, 2 given
    // and only 1 present, 4 remain instead of 3, so the list stays as it was and false is
    // returned.
    if (l.length() == l1 - attrs.length)
      attributes_ = l;
    else
      return false;

    return true;
  }

  static class TypeLessThan implements Pred2 {
    public boolean pred(Object v1, Object v2) {
      SecAttribute a1,a2;
      a1 = (SecAttribute)v1;
      a2 = (SecAttribute)v2;
      return CredUtil.lessThan(a1.attribute_type,a2.attribute_type);
    }
  }

  /**
   * Orders by CredUtil.lessThan on attribute types and returns the result as an array.
   */
  public synchronized SecAttribute[] sort_by_type() {
    List l = attributes_.sort(new TypeLessThan());
    SecAttribute[] sa;

    sa = new SecAttribute[l.length()];
    l.fillArray(sa);

    return sa;
  }
}
