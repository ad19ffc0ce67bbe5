package com.telbetix.comp.api;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.transformer.tree.TelbetixTreeNode;

public abstract class TelbetixTreeNodeDAO<T extends TelbetixUIComponent>   
    extends AbstractComponentDAO<T> {

     /**
     * This method load the tree node.
     * 
     * Work as follows:
     * <ul>
     * <li>the {@link TelbetixServiceGateway} is responsible to invoke the proper service
     * <li>the loaded information is <b>copied into the argument</b>.
     * </ul>
     */
    protected void loadTreeNode(TelbetixTreeNode tn) { 
        // complete() fills tn in place, and it must run before adjustTree reads the children.
        getTelbetixServiceGateway().complete(tn);
        adjustTree(tn);
    }
    
    private void adjustTree(TelbetixTreeNode tn) {
    // Root nodes keep their structure. Below the root, the first child is a placeholder: it is
    // detached and its children are moved directly under tn.
    if (null != tn.getParent() && !tn.getChildren().isEmpty()) {
        /**
         * Remove the first child as a fake tree node
         * and attach its children directly below the node
         */
       TelbetixTreeNode fake = tn.getChildren().iterator().next();
       fake.removeFromParent();
       fake.getChildren().forEach(c-> {
          tn.add(c);
       });
    }

    
}
}
