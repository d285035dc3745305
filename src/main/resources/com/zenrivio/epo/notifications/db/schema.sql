create table AlertFamily (AlertFamilyId int identity primary key, Name nvarchar(255) not null,
  [0407] nvarchar(255), [0409] nvarchar(255), [040a] nvarchar(255), [040c] nvarchar(255), [0411] nvarchar(255));
create table EventCategory (EventCategoryId int identity primary key, Name nvarchar(255) not null, AssociateThreat bit not null,
  [0407] nvarchar(255), [0409] nvarchar(255), [040a] nvarchar(255), [040c] nvarchar(255), [0411] nvarchar(255));
create table RuleToAFMapping (AlertUserRuleId int not null, AlertFamilyId int not null);
create table RuleToCatMapping (AlertUserRuleId int not null, EventCategoryId int not null);
create table AFToCatMapping (AlertFamilyId int not null, EventCategoryId int not null);
create table EventFilter (EventID int not null, EventCategory int not null);

insert into AlertFamily (Name, [0407], [0409], [040a], [040c], [0411])
  values ('UNKNOWN_PRODUCT', N'Unbekanntes Produkt', N'Unknown product', N'Producto desconocido', N'Produit inconnu', N'不明な製品');
insert into EventCategory (Name, AssociateThreat, [0407], [0409], [040a], [040c], [0411])
  values ('UNKNOWN_CATEGORY', 0, N'Unbekannte Kategorie', N'Unknown category', N'Categoría desconocida', N'Catégorie inconnue', N'不明なカテゴリ');
