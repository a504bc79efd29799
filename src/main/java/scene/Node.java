/*
 * Forms a tree of drawable nodes. Each node's x and y place its anchor point in the parent's
 * coordinates, and children are kept sorted by z so that list order is drawing order. draw stacks
 * each node's transform on the canvas before drawing the node and then its children. contains
 * rebuilds the same chain of transforms from the root down to test whether a point hits a node.
 */
package scene;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * A node of the scene graph: a position at which its anchor point stands, a size, an id, and
 * child nodes placed in its own coordinates and drawn in z order above it.
 */
public class Node
{
	protected int x = 0;
	protected int y = 0;
	protected float anchorX = 0f;
	protected float anchorY = 0f;
	protected int width = 0;
	protected int height = 0;
	protected float scaleX = 1f;
	protected float scaleY = 1f;
	protected int pivotX = 0;
	protected int pivotY = 0;
	protected long id = 0L;
	protected int z = 0;
	protected Node parent = null;
	protected final ArrayList<Node> children = new ArrayList<Node>();

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setAnchor(float ax, float ay)
	{
		anchorX = ax;
		anchorY = ay;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getId()
	{
		return id;
	}

	public void addChild(Node child)
	{
		addChildAt(child, 0);
	}

	/** Adds a child above the children of a lower or equal z. */
	public void addChildAt(Node child, int z)
	{
		// Detaching first means that re-adding a node, even to the same parent, moves it instead
		// of listing it twice.
		child.removeFromParent();
		child.z = z;
		child.parent = this;
		int idx = children.size();
		// Steps back past children of higher z, so the new child lands after all of equal z: with
		// z values 0, 0, 2, adding z 1 inserts at index 2.
		while (idx > 0 && children.get(idx - 1).z > z)
		{
			idx--;
		}
		children.add(idx, child);
	}

	/** The first node below this one (depth first) with the id, or null. */
	public Node findById(long id)
	{
		// Each child is checked before its subtree, and this node's own id never is; ids start at
		// 0, so findById(0) returns the first node whose id was never set.
		for (int i = 0; i < children.size(); i++)
		{
			Node child = children.get(i);
			if (child.id == id)
			{
				return child;
			}
			Node found = child.findById(id);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	public void removeFromParent()
	{
		if (parent != null)
		{
			parent.children.remove(this);
			parent = null;
		}
	}

	/** Maps this node's coordinates into its parent's. */
	protected void applyTransform(Matrix m)
	{
		// Pre-concatenation applies the last step first: a local point is shifted back by the
		// anchor, scaled about the pivot, then moved to (x, y). With x 200, width 100, anchorX 0.5
		// and scale 1, local 0 lands at 150, so the node spans 150 to 250.
		m.preTranslate(x, y);
		m.preScale(scaleX, scaleY, pivotX, pivotY);
		m.preTranslate(-anchorX * width, -anchorY * height);
	}

	/** Maps this node's coordinates onto the surface that m maps the scene onto. */
	protected void concatTo(Matrix m)
	{
		if (parent != null)
		{
			// Recursing first puts the root's transform outermost, the same order in which draw
			// stacks the transforms on the canvas.
			parent.concatTo(m);
		}
		applyTransform(m);
	}

	public void draw(Canvas canvas)
	{
		canvas.save();
		Matrix m = new Matrix();
		applyTransform(m);
		canvas.concat(m);
		onDraw(canvas);
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).draw(canvas);
		}
		canvas.restore();
	}

	protected void onDraw(Canvas canvas)
	{
	}

	/** Whether the point (in the coordinates mat maps the scene onto) lies on this node. */
	protected boolean contains(int px, int py, Matrix mat)
	{
		Matrix m = new Matrix(mat);
		concatTo(m);
		Matrix inverse = new Matrix();
		// A scale of 0 makes the matrix singular, so such a node is never hit.
		if (!m.invert(inverse))
		{
			return false;
		}
		float[] pt = new float[] { px, py };
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[1] >= 0 && pt[0] < width && pt[1] < height;
	}

	/** A touch of the given action at (x, y): true when it falls on this node. */
	public boolean onTouch(int x, int y, int action, Matrix mat)
	{
		return contains(x, y, mat);
	}
}
