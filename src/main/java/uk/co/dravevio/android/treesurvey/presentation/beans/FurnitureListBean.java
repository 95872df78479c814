/*
 * Holds a UUID id, a display text and an optional list of child beans of the same type, so one
 * bean can stand for a row with nested rows beneath it. Only the third constructor sets children;
 * the others leave it null until setChildren is called.
 */
package uk.co.dravevio.android.treesurvey.presentation.beans;

import java.util.List;
import java.util.UUID;

public class FurnitureListBean
{
	private UUID id;
	private String topText;
	private List<FurnitureListBean> children;

	public FurnitureListBean()
	{
		super();
	}

	public FurnitureListBean(UUID id, String topText)
	{
		this.id = id;
		this.topText = topText;
		children = null;
	}

	public FurnitureListBean(UUID id, String topText, String sub)
	{
		this.id = id;
		this.topText = topText;
		children = null;
	}

	public FurnitureListBean(UUID id, String topText, List<FurnitureListBean> children)
	{
		super();
		this.id = id;
		this.topText = topText;
		this.children = children;
	}

	public UUID getId()
	{
		return id;
	}

	public void setId(UUID id)
	{
		this.id = id;
	}

	public String getTopText()
	{
		return topText;
	}

	public List<FurnitureListBean> getChildren()
	{
		return children;
	}

	public void setChildren(List<FurnitureListBean> children)
	{
		this.children = children;
	}
}
