-- paged list samples (valueListHandler entries scoreList, scoreRows)
create table if not exists pl_score (
  id number(10) primary key,
  student varchar2(32),
  subject varchar2(32),
  score number(5)
);
