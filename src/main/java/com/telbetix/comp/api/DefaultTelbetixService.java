package com.telbetix.comp.api;

import com.telbetix.data.TelbeTixConnectionFactory;
import com.telbetix.service.Service;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.transformer.table.FUNToTelbetixTable;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.FUNToTelbetixTreeNode;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

/**
 * The service {@link TelbetixServiceGateway} uses when no bean stands for the FUN's service: it runs the whole FUN
 * on the back end and reads the reply.
 * <p>
 * The gateway calls the declared method that returns the requested type: keep one such method per type, and no
 * other method returning a supertype of them.
 */
@Dependent
@Service
public class DefaultTelbetixService {

	@Inject
	private TelbeTixConnectionFactory connectionFactory;

	public TelbetixTable table(String fun) {
		Connection conn = connectionFactory.getConnection();
		try {
			FUNToTelbetixTable transformer = new FUNToTelbetixTable();
			transformer.setConnection(conn);
			return transformer.transform(fun);
		} finally {
			conn.close();
		}
	}

	public TelbetixTreeNode tree(String fun) {
		Connection conn = connectionFactory.getConnection();
		try {
			FUNToTelbetixTreeNode transformer = new FUNToTelbetixTreeNode();
			transformer.setConnection(conn);
			return transformer.transform(fun);
		} finally {
			conn.close();
		}
	}
}
