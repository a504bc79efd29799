package scene;

/** A layer of a scene: a node that draws nothing itself and holds nodes in z order. */
public class Layer
	extends Node
{
}
